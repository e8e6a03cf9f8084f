/*
 * Holds a mutable value flow, fixed at construction, that serves as the event stream.
 */
package sheet;

import flow.MutableValueFlow;

public final class SheetViewModel {

  public final MutableValueFlow events;

  public SheetViewModel(MutableValueFlow events) {

    this.events = events;
  }
}
