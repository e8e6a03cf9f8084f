package display;

/** How a sheet is shown; defaults marks the options left at their default. */
public final class DisplayOptions {

  public final boolean enabled;
  public final boolean confirmed;
  public final Object appearance;
  public final boolean visible;
  public final int defaults;

  public DisplayOptions(
      boolean enabled, boolean confirmed, Object appearance, boolean visible, int defaults) {

    this.enabled = enabled;
    this.confirmed = confirmed;
    this.appearance = appearance;
    this.visible = visible;
    this.defaults = defaults;
  }
}
