package sheet;

/** The event a sheet's view model emits. */
public final class SheetEvent {

  public static final SheetEvent INSTANCE = new SheetEvent();

  private SheetEvent() {}
}
