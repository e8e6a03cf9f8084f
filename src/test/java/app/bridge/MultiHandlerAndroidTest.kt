/*
 * Exercises MultiHandler's constructors and the role each builds, on Robolectric with Android,
 * Play services map and audio classes. The roles covered are message channels answered through a
 * dispatcher, telemetry requests, a bank-account sheet launched for a result, image scaling with
 * EXIF copying, containers chosen by an int, marker setters with their checks, and audio usage
 * mapping. Each constructor decides what delegate holds, and the tests either read delegate or
 * call the handler's methods.
 */
package app.bridge

import analytics.AnalyticsEvent
import android.app.Activity
import android.content.Intent
import android.graphics.*
import android.media.AudioAttributes
import android.media.ExifInterface
import android.widget.TextView
import androidx.media.AudioAttributesImplApi21
import bankaccount.BankAccountCallback
import channel.*
import com.google.android.gms.maps.model.*
import com.stripe.android.financialconnections.launcher.FinancialConnectionsSheetForInstantDebitsContract as Contract
import com.stripe.android.payments.bankaccount.ui.CollectBankAccountActivity
import connections.*
import engine.MessageDispatcher
import exif.ExifCopier
import java.io.File
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import launcher.LaunchArgs
import mapmodel.*
import maps.MapController
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import settings.SettingsStore
import textview.TextViewWrapper
import uistate.StateConstants

/** The roles that touch Android, Play services or androidx classes. */
@RunWith(RobolectricTestRunner::class)
class MultiHandlerAndroidTest {

    @Test
    fun navigationCallsAreAnsweredThroughTheDispatcher() {
        val dispatcher = MessageDispatcher()
        val handler = MultiHandler(dispatcher)
        // A pushRoute call on the navigation channel is answered with a JSON array holding null.
        val answer = dispatcher.dispatch("flutter/navigation", """{"method":"pushRoute","args":"/home"}""".toByteArray())
        assertEquals("[null]", String(answer!!))
        assertTrue(handler.delegate is CallChannel)
    }

    @Test
    fun keyboardStateIsAnEmptyMap() {
        val dispatcher = MessageDispatcher()
        val messenger: Messenger = dispatcher
        MultiHandler(messenger)
        // getKeyboardState is answered with an empty map, and setKeyState gets no answer at all.
        assertEquals("[{}]", String(dispatcher.dispatch("flutter/keyboard", """{"method":"getKeyboardState"}""".toByteArray())!!))
        assertNull(dispatcher.dispatch("flutter/keyboard", """{"method":"setKeyState","args":[1]}""".toByteArray()))
    }

    @Test
    fun telemetryRequestCarriesTheDeviceAndEvent() {
        val context = RuntimeEnvironment.getApplication()
        // The int 28 with a context gives a SettingsStore, while 0 gives a handler that builds
        // telemetry requests.
        assertTrue(MultiHandler(context, 28).delegate is SettingsStore)
        val plain = MultiHandler(context, 0).createTelemetryRequest(null)
        // With no event, the request id and the d and e entries are empty, src is android-sdk, k
        // is the package name and l is left out.
        assertEquals("", plain.requestId)
        assertEquals("android-sdk", plain.params["src"])
        val device = plain.params["b"] as Map<*, *>
        assertEquals(listOf("", "", context.packageName), listOf(device["d"], device["e"], device["k"]))
        assertFalse(device.containsKey("l"))

        // Once the package has a version name, l carries it, and d, e and the request id come from
        // the event.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "2.1"
        val request = MultiHandler(context, 0).createTelemetryRequest(AnalyticsEvent("dev", "ses", "req"))
        assertEquals("req", request.requestId)
        val withVersion = request.params["b"] as Map<*, *>
        assertEquals(listOf("dev", "ses", "2.1"), listOf(withVersion["d"], withVersion["e"], withVersion["l"]))
    }

    @Test
    fun bankAccountSheetResultReachesTheCallback() {
        val activity = Robolectric.buildActivity(CollectBankAccountActivity::class.java).create().get()
        val results = ArrayList<Contract.Result>()
        val handler = MultiHandler(activity, BankAccountCallback { results += it })
        val args = LaunchArgs(Configuration("fcsess_secret", "pk"), Session("s1"))
        // present starts an activity for a result, with the configuration and session packed as
        // LaunchArgs under the contract's extra.
        handler.present(args.configuration, args.session)
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(args, started.getSerializableExtra(Contract.EXTRA_ARGS, LaunchArgs::class.java))
        // Delivering a result through the shadow shows that the result code and data reach the
        // callback exactly once.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, Intent().putExtra("account", "ba_1"))
        assertEquals(Activity.RESULT_OK, results.single().resultCode)
        assertEquals("ba_1", results.single().data.getStringExtra("account"))
    }

    /**
     * Native graphics mode lets Robolectric really encode and decode the JPEG, so the scaled size
     * and EXIF can be read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun imageScalingWritesAScaledCopyWithTheExif() {
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        val handler = MultiHandler(activity, ExifCopier)
        val original = File(activity.filesDir, "photo.jpg")
        original.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        ExifInterface(original.path).apply { setAttribute(ExifInterface.TAG_MAKE, "Acme"); saveAttributes() }
        val notImage = File(activity.filesDir, "notes.txt").apply { writeText("not an image") }
        // A file that is not an image, or a call with no size limit, gives back the original path
        // unchanged.
        assertEquals(notImage.path, handler.resizeImageIfNeeded(notImage.path, 100.0, null, 80))
        assertEquals(original.path, handler.resizeImageIfNeeded(original.path, null, null, 100))

        // A width limit of 100 on the 400 by 300 image keeps the aspect ratio, 300 × 100 / 400 =
        // 75, and the copy is written as scaled_ plus the file name in the cache directory, with
        // the Make tag copied.
        val scaled = handler.resizeImageIfNeeded(original.path, 100.0, null, 80)
        assertEquals(File(activity.cacheDir, "scaled_photo.jpg").path, scaled)
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(scaled, size)
        assertEquals(listOf(100, 75), listOf(size.outWidth, size.outHeight))
        assertEquals("Acme", ExifInterface(scaled).getAttribute(ExifInterface.TAG_MAKE))
    }

    @Test
    fun containersFollowTheType() {
        // The int picks the container: 2 a LinkedHashMap, 3 a CopyOnWriteArrayList, 7 a state flow
        // at the initial UI state, 9 a false AtomicBoolean, 12 none, 17 a MarkerSpec, 22 a
        // WeakHashMap, 25 an empty list and 29 an audio attributes builder.
        assertTrue(MultiHandler(2).delegate is LinkedHashMap<*, *>)
        assertSame(StateConstants.INITIAL, (MultiHandler(7).delegate as MutableStateFlow<*>).value)
        assertFalse((MultiHandler(9).delegate as AtomicBoolean).get())
        assertNull(MultiHandler(12).delegate)
        val marker = MultiHandler(17).delegate as MarkerSpec
        // A new marker is visible, opaque, anchored at its centre and not clickable.
        assertEquals(listOf(true, 0.0f, 0.5f, 0.5f, false), listOf(marker.visible, marker.transparency, marker.anchorU, marker.anchorV, marker.clickable))
        assertTrue(MultiHandler(22).delegate is WeakHashMap<*, *>)
        assertEquals(ArrayList<Int>(), MultiHandler(25).delegate)
        assertTrue(MultiHandler(29).delegate is AudioAttributes.Builder)
        assertTrue(MultiHandler(3).delegate is CopyOnWriteArrayList<*>)
    }

    @Test
    fun markerSettersStoreAndCheck() {
        val handler = MultiHandler(17)
        val marker = handler.delegate as MarkerSpec
        val here = LatLng(1.0, 2.0)
        val icon = IconDescriptor("pin")
        handler.run { setZIndex(2f); setAnchor(0.1f, 0.9f); setClickable(true); setVisible(false); setImage(icon); setTransparency(1f) }
        handler.setPosition(here, 10f, null)
        // A null height is stored as -1.
        assertEquals(-1f, marker.height, 0f)
        handler.setPosition(here, 10f, 20f)
        // The bearing is reduced modulo 360: -90 is stored as 270 here, and 725 as 5 below.
        handler.setBearing(-90f)
        assertEquals(listOf(2f, 0.1f, 0.9f, true, false, icon, 1f, here, 10f, 20f, 270f),
            marker.run { listOf(zIndex, anchorU, anchorV, clickable, visible, image, transparency, position, width, height, bearing) })
        handler.setBearing(725f)
        assertEquals(5f, marker.bearing, 0f)

        val bounds = LatLngBounds(here, LatLng(3.0, 4.0))
        // A fresh marker positioned from bounds, so setting a point position on it afterwards
        // clashes.
        val byBounds = MultiHandler(17).apply { setPositionFromBounds(bounds) }
        // Each call must throw, and its class name and message are compared: transparency outside
        // [0, 1], negative width or height, and mixing point and bounds positioning in either
        // order.
        val calls = listOf({ handler.setTransparency(-0.5f) }, { handler.setPosition(here, -1f, null) }, { handler.setPosition(here, 1f, -1f) },
            { handler.setPositionFromBounds(bounds) }, { byBounds.setPosition(here, 1f, 1f) })
        assertEquals(listOf("IllegalArgumentException: Transparency must be in the range [0..1]", "IllegalArgumentException: Width must be non-negative",
            "IllegalArgumentException: Height must be non-negative", "IllegalStateException: Position has already been set using position: $here",
            "IllegalStateException: Position has already been set using positionFromBounds"),
            calls.map { call -> assertThrows(RuntimeException::class.java) { call() }.let { it.javaClass.simpleName + ": " + it.message } })
    }

    @Test
    fun audioUsage16BecomesNavigationGuidance() {
        val audio = MultiHandler(29)
        // applyUsage maps 16 to usage 12, while setUsage passes the alarm usage through unchanged.
        assertEquals(12, (audio.applyUsage(16).build() as AudioAttributesImplApi21).audioAttributes.usage)
        assertEquals(AudioAttributes.USAGE_ALARM, (audio.setUsage(AudioAttributes.USAGE_ALARM).build() as AudioAttributesImplApi21).audioAttributes.usage)
    }

    @Test
    fun textViewIsWrappedAndMarkerUpdatesGoToAMapController() {
        val textView = TextView(RuntimeEnvironment.getApplication())
        // A TextView is wrapped as it is, not copied.
        assertSame(textView, (MultiHandler(textView).delegate as TextViewWrapper).textView)
        // A marker update sent through a handler built with a MapController must not throw.
        MultiHandler(0, MapController()).onMarkerUpdate(MarkerUpdate("m1"))
    }
}
