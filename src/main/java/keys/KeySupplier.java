package keys;

import java.util.function.Supplier;

/** Supplies the publishable key it was made with. */
public final class KeySupplier implements Supplier<String> {

  public final String key;
  public final int kind;

  public KeySupplier(String key, int kind) {

    this.key = key;
    this.kind = kind;
  }

  @Override
  public final String get() {

    return this.key;
  }
}
