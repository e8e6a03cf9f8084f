/*
 * Static null and equality checks: each of the three checkNotNull-style methods throws
 * NullPointerException on null and differs only in its message, while areEqual compares values
 * without failing on null.
 */
package checks;

import java.util.Arrays;
import java.util.List;

public final class Preconditions {

  private Preconditions() {}

  public static void checkNotNull(Object value) {

    if (value == null) throw new NullPointerException();
  }

  public static void checkExpressionNotNull(Object value, String expression) {

    if (value == null) throw new NullPointerException(expression + " must not be null");
  }

  public static void checkParameterNotNull(Object value, String name) {

    if (value == null) throw new NullPointerException("Parameter " + name + " must not be null");
  }

  /**
   * Two nulls are equal; a null first with a non-null second is not, and equals is never called on
   * a null first.
   */
  public static boolean areEqual(Object first, Object second) {

    return first == null ? second == null : first.equals(second);
  }

  /** A fixed-size list view of the array. */
  public static List fromArray(Object[] array) {

    return Arrays.asList(array);
  }
}
