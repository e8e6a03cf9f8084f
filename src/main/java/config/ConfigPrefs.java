package config;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's private preferences that keep the payment configuration between runs. */
public final class ConfigPrefs {

  public final SharedPreferences prefs;

  public ConfigPrefs(Context context) {

    this.prefs = context.getSharedPreferences("PaymentConfig", Context.MODE_PRIVATE);
  }
}
