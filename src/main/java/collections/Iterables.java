package collections;

import java.util.Collection;

public final class Iterables {

  private Iterables() {}

  /** The size of a Collection; for any other iterable, which has no size, the default. */
  public static int collectionSizeOrDefault(Iterable iterable, int defaultSize) {

    return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
  }
}
