/*
 * Holds one untyped state object, set at construction and read through a public field.
 */
package screen;

public final class ScreenModel {

  public final Object state;

  public ScreenModel(Object state) {

    this.state = state;
  }
}
