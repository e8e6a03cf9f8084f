/*
 * Declares compute, which returns an untyped layout result.
 */
package layoutcalc;

public interface LayoutState {

  Object compute();
}
