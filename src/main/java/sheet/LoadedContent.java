/*
 * Holds one LoadedState, set at construction and read through a public field.
 */
package sheet;

import accountstate.LoadedState;

public final class LoadedContent {

  public final LoadedState state;

  public LoadedContent(LoadedState state) {

    this.state = state;
  }
}
