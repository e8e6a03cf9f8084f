package sources;

import cardmeta.AccountRangeLookup;

import stores.AccountRangeStore;

/** Looks account ranges up in a store, or, made with a kind, in the static table. */
public final class AccountRangeSource implements AccountRangeLookup {

  public final AccountRangeStore store;
  public final int kind;

  public AccountRangeSource(AccountRangeStore store) {

    this.store = store;
    this.kind = 0;
  }

  public AccountRangeSource(int kind) {

    this.store = null;
    this.kind = kind;
  }
}
