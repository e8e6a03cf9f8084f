package results;

/** The single "no value". */
public final class UnitValue {

  public static final UnitValue INSTANCE = new UnitValue();

  private UnitValue() {}
}
