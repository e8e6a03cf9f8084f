package api;

import android.content.Context;

import java.util.Set;

/** Builds analytics requests for one publishable key; productUsage names the products in use. */
public final class AnalyticsRequests {

  public final Context context;
  public final String publishableKey;
  public final Set productUsage;

  public AnalyticsRequests(Context context, String publishableKey, Set productUsage) {

    this.context = context;
    this.publishableKey = publishableKey;
    this.productUsage = productUsage;
  }
}
