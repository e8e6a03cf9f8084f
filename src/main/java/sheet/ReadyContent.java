/*
 * Holds one ReadyState, set at construction and read through a public field.
 */
package sheet;

import accountstate.ReadyState;

public final class ReadyContent {

  public final ReadyState state;

  public ReadyContent(ReadyState state) {

    this.state = state;
  }
}
