/*
 * Three settings fixed at construction: whether enabled, an untyped appearance object and whether
 * visible.
 */
package sheetconfig;

public final class SheetSettings {

  public final boolean enabled;
  public final Object appearance;
  public final boolean visible;

  public SheetSettings(boolean enabled, Object appearance, boolean visible) {

    this.enabled = enabled;
    this.appearance = appearance;
    this.visible = visible;
  }
}
