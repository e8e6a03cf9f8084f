package api;

import android.content.Context;

import keys.KeySupplier;

/**
 * The API client for one key. The seven optional parts may be null, and defaults marks which of
 * them take their default.
 */
public final class ApiRepository {

  public final Context context;
  public final KeySupplier keySupplier;
  public final int defaults;

  public ApiRepository(
      Context context,
      KeySupplier keySupplier,
      Object option1,
      Object option2,
      Object option3,
      Object option4,
      Object option5,
      Object option6,
      Object option7,
      int defaults) {

    this.context = context;
    this.keySupplier = keySupplier;
    this.defaults = defaults;
  }
}
