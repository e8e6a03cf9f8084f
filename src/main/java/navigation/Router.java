/*
 * Declares navigate, which takes one NavigationTarget and returns nothing.
 */
package navigation;

public interface Router {

  void navigate(NavigationTarget target);
}
