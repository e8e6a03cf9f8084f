package networking;

/** Options sent with each API request: the key and the account it acts for, which may be null. */
public final class RequestOptions {

  public final int kind;
  public final String apiKey;
  public final String accountId;

  public RequestOptions(int kind, String apiKey, String accountId) {

    this.kind = kind;
    this.apiKey = apiKey;
    this.accountId = accountId;
  }
}
