package lookups;

import cardmeta.AccountRangeLookup;

/** A lookup that finds nothing, used when there is no key for the remote one. */
public final class NoOpLookup implements AccountRangeLookup {

  public final int kind;

  public NoOpLookup(int kind) {

    this.kind = kind;
  }
}
