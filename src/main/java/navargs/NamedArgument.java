/*
 * Holds a single argument name, set once in the constructor and final.
 */
package navargs;

public final class NamedArgument {

  public final String name;

  public NamedArgument(String name) {

    this.name = name;
  }
}
