package cardmeta;

import android.content.Context;
import android.util.Log;

import com.stripe.android.networking.PaymentAnalyticsEvent;

/**
 * Makes account range repositories for the app. There is no analytics server here, so each event
 * is written to the log with its key.
 */
public final class RepositoryFactory {

  public final Context appContext;

  public RepositoryFactory(Context appContext) {

    this.appContext = appContext;
  }

  public final void fireAnalyticsEvent(PaymentAnalyticsEvent event, String publishableKey) {

    Log.i("RepositoryFactory", event.name() + " " + publishableKey);
  }
}
