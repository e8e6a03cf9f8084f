package collections;

public final class Maps {

  private Maps() {}

  /** The capacity a hash map needs to hold size entries at its default load factor of 0.75. */
  public static int mapCapacity(int size) {

    if (size < 0) return size;
    if (size < 3) return size + 1;
    if (size < (1 << 30)) return (int) ((float) size / 0.75f + 1.0f);
    return Integer.MAX_VALUE;
  }
}
