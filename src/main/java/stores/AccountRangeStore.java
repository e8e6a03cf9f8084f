package stores;

/** Keeps the account ranges found so far. */
public final class AccountRangeStore {

  public final int kind;

  public AccountRangeStore(int kind) {

    this.kind = kind;
  }
}
