/*
 * A single-method interface that yields a state value on each read call.
 */
package state;

public interface StateReader {

  Object read();
}
