package config;

/** The publishable key and optional account id; instance caches the one in use. */
public final class PaymentConfig {

  public static PaymentConfig instance;

  public final String publishableKey;
  public final String accountId;

  public PaymentConfig(String publishableKey, String accountId) {

    this.publishableKey = publishableKey;
    this.accountId = accountId;
  }
}
