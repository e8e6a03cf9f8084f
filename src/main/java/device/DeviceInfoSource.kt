package device

import android.content.Context
import android.content.pm.PackageManager
import java.util.TimeZone

/** Device and app details read from [context] and the device when built. */
class DeviceInfoSource(context: Context) {

    /** Width x height in pixels. */
    val screenInfo: String

    val timeZone: String = TimeZone.getDefault().id

    val language: String = context.resources.configuration.locales[0].language

    val packageName: String = context.packageName

    /** Null when the app has none. */
    val versionName: String?

    init {
        val metrics = context.resources.displayMetrics
        screenInfo = "${metrics.widthPixels}x${metrics.heightPixels}"
        versionName = try {
            context.packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }
}
