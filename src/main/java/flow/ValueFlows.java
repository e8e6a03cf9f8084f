/*
 * Factory that makes a MutableValueFlow starting at the given initial value.
 */
package flow;

public final class ValueFlows {

  private ValueFlows() {}

  public static MutableValueFlow create(Object initialValue) {

    return new MutableValueFlow(initialValue);
  }
}
