/*
 * The destinations that Router.navigate accepts; START is the only one.
 */
package navigation;

public enum NavigationTarget {
  START
}
