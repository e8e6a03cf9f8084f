/*
 * Exposes one no-argument dispose method that returns nothing.
 */
package handles;

public interface CleanupHandle {

  void dispose();
}
