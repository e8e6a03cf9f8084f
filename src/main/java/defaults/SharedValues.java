package defaults;

import common.SharedValue;

public final class SharedValues {

  public static final SharedValue DEFAULT = new SharedValue();

  private SharedValues() {}
}
