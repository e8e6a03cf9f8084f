package cardmeta;

import stores.AccountRangeStore;

/** Looks up account ranges in memory first, then remotely, then in the static table. */
public final class AccountRangeRepository {

  public final AccountRangeLookup inMemorySource;
  public final AccountRangeLookup remoteSource;
  public final AccountRangeLookup staticSource;
  public final AccountRangeStore store;

  public AccountRangeRepository(
      AccountRangeLookup inMemorySource,
      AccountRangeLookup remoteSource,
      AccountRangeLookup staticSource,
      AccountRangeStore store) {

    this.inMemorySource = inMemorySource;
    this.remoteSource = remoteSource;
    this.staticSource = staticSource;
    this.store = store;
  }
}
