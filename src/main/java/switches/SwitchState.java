/*
 * Holds the ObservableState whose value tells whether the switch is checked.
 */
package switches;

import state.ObservableState;

public final class SwitchState {

  public final ObservableState checked;

  public SwitchState(ObservableState checked) {

    this.checked = checked;
  }
}
