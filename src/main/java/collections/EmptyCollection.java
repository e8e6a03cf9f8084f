/*
 * Shares one empty Set from Collections.emptySet; the private constructor prevents instances.
 */
package collections;

import java.util.Collections;
import java.util.Set;

public final class EmptyCollection {

  public static final Set INSTANCE = Collections.emptySet();

  private EmptyCollection() {}
}
