package settings

import android.content.Context
import android.content.SharedPreferences

/** The app's settings, kept in its "settings" preferences. */
class SettingsStore(context: Context) {

    val preferences: SharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
}
