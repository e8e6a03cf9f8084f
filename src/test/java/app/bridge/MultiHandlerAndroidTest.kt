package app.bridge

import analytics.AnalyticsEvent
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.ExifInterface
import android.widget.TextView
import androidx.media.AudioAttributesImplApi21
import bankaccount.BankAccountCallback
import channel.Call
import channel.CallChannel
import channel.Messenger
import channel.Reply
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.stripe.android.financialconnections.launcher.FinancialConnectionsSheetForInstantDebitsContract
import com.stripe.android.payments.bankaccount.ui.CollectBankAccountActivity
import connections.Configuration
import connections.Session
import engine.MessageDispatcher
import exif.ExifCopier
import io.flutter.plugin.editing.SpellCheckPlugin
import java.io.File
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import keyboard.KeyboardHandler
import kotlinx.coroutines.flow.MutableStateFlow
import launcher.LaunchArgs
import mapmodel.IconDescriptor
import mapmodel.MarkerSpec
import mapmodel.MarkerUpdate
import maps.MapController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import processtext.ProcessTextDelegate
import settings.SettingsStore
import textview.TextViewWrapper
import uistate.StateConstants

/** The roles that touch Android, Play services or androidx classes. */
@RunWith(RobolectricTestRunner::class)
class MultiHandlerAndroidTest {

    /** Writes down each answer it is given. */
    private class RecordingReply : Reply {
        val answers = ArrayList<String>()

        override fun success(result: Any?) {
            answers += "success $result"
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            answers += "error $errorCode $errorMessage $errorDetails"
        }

        override fun notImplemented() {
            answers += "notImplemented"
        }
    }

    @Test
    fun processTextGoesToTheKeyboardHandlersDelegate() {
        val keyboard = KeyboardHandler(Any(), 0)
        val handler = MultiHandler(5, keyboard)
        val reply = RecordingReply()
        handler.onMethodCall(Call("ProcessText.queryTextActions", null), reply)
        var broken = false
        keyboard.processTextDelegate = object : ProcessTextDelegate {
            override fun queryTextActions(): Map<String, String> {
                check(!broken) { "no actions" }
                return mapOf("t" to "Translate")
            }

            override fun processTextAction(id: String, text: String, readOnly: Boolean, result: Reply) {
                result.success("$id $text $readOnly")
            }
        }
        handler.onMethodCall(Call("ProcessText.queryTextActions", null), reply)
        handler.onMethodCall(Call("ProcessText.processTextAction", arrayListOf("t", "hola", true)), reply)
        handler.onMethodCall(Call("ProcessText.other", null), reply)
        broken = true
        handler.onMethodCall(Call("ProcessText.queryTextActions", null), reply)
        assertEquals(listOf("success {t=Translate}", "success t hola true", "notImplemented", "error error no actions null"), reply.answers)
    }

    @Test
    fun spellCheckGoesToThePlugin() {
        val reply = RecordingReply()
        val check = Call("SpellCheck.initiateSpellCheck", arrayListOf("en-US", "Hi there"))
        MultiHandler(0, SpellCheckHandler(null)).onMethodCall(check, reply)
        val handler = MultiHandler(0, SpellCheckHandler(SpellCheckPlugin()))
        handler.onMethodCall(check, reply)
        handler.onMethodCall(Call("SpellCheck.other", null), reply)
        val broken = object : SpellCheckPlugin() {
            override fun initiateSpellCheck(locale: String, text: String, result: Reply) = throw IllegalStateException("busy")
        }
        MultiHandler(0, SpellCheckHandler(broken)).onMethodCall(check, reply)
        assertEquals(2, reply.answers[0].split("startIndex").size - 1)
        assertEquals(listOf("notImplemented", "error error busy null"), reply.answers.drop(1))
    }

    @Test
    fun navigationCallsAreAnsweredThroughTheDispatcher() {
        val dispatcher = MessageDispatcher()
        val handler = MultiHandler(dispatcher)
        val answer = dispatcher.dispatch("flutter/navigation", """{"method":"pushRoute","args":"/home"}""".toByteArray())
        assertEquals("[null]", String(answer!!))
        assertTrue(handler.delegate is CallChannel)
    }

    @Test
    fun keyboardStateIsAnEmptyMap() {
        val dispatcher = MessageDispatcher()
        val messenger: Messenger = dispatcher
        MultiHandler(messenger)
        assertEquals("[{}]", String(dispatcher.dispatch("flutter/keyboard", """{"method":"getKeyboardState"}""".toByteArray())!!))
        assertNull(dispatcher.dispatch("flutter/keyboard", """{"method":"setKeyState","args":[1]}""".toByteArray()))
    }

    @Test
    fun telemetryRequestCarriesTheDeviceAndEvent() {
        val context = RuntimeEnvironment.getApplication()
        assertTrue(MultiHandler(context, 28).delegate is SettingsStore)
        val plain = MultiHandler(context, 0).createTelemetryRequest(null)
        assertEquals("", plain.requestId)
        assertEquals("android-sdk", plain.params["src"])
        val device = plain.params["b"] as Map<*, *>
        assertEquals(listOf("", "", context.packageName), listOf(device["d"], device["e"], device["k"]))
        assertFalse(device.containsKey("l"))

        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "2.1"
        val request = MultiHandler(context, 0).createTelemetryRequest(AnalyticsEvent("dev", "ses", "req"))
        assertEquals("req", request.requestId)
        val withVersion = request.params["b"] as Map<*, *>
        assertEquals(listOf("dev", "ses", "2.1"), listOf(withVersion["d"], withVersion["e"], withVersion["l"]))
    }

    @Test
    fun bankAccountSheetResultReachesTheCallback() {
        val activity = Robolectric.buildActivity(CollectBankAccountActivity::class.java).create().get()
        val results = ArrayList<FinancialConnectionsSheetForInstantDebitsContract.Result>()
        val handler = MultiHandler(activity, BankAccountCallback { results += it })
        val configuration = Configuration("fcsess_secret", "pk")
        val session = Session("s1")
        handler.present(configuration, session)
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        val args = started.getSerializableExtra(FinancialConnectionsSheetForInstantDebitsContract.EXTRA_ARGS, LaunchArgs::class.java)
        assertEquals(LaunchArgs(configuration, session), args)
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, android.content.Intent().putExtra("account", "ba_1"))
        assertEquals(Activity.RESULT_OK, results.single().resultCode)
        assertEquals("ba_1", results.single().data.getStringExtra("account"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun imageScalingWritesAScaledCopyWithTheExif() {
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        val handler = MultiHandler(activity, ExifCopier)
        val original = File(activity.filesDir, "photo.jpg")
        original.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        ExifInterface(original.path).apply { setAttribute(ExifInterface.TAG_MAKE, "Acme"); saveAttributes() }
        val notImage = File(activity.filesDir, "notes.txt").apply { writeText("not an image") }
        assertEquals(notImage.path, handler.resizeImageIfNeeded(notImage.path, 100.0, null, 80))
        assertEquals(original.path, handler.resizeImageIfNeeded(original.path, null, null, 100))

        val scaled = handler.resizeImageIfNeeded(original.path, 100.0, null, 80)
        assertEquals(File(activity.cacheDir, "scaled_photo.jpg").path, scaled)
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(scaled, size)
        assertEquals(listOf(100, 75), listOf(size.outWidth, size.outHeight))
        assertEquals("Acme", ExifInterface(scaled).getAttribute(ExifInterface.TAG_MAKE))
    }

    @Test
    fun containersFollowTheType() {
        assertTrue(MultiHandler(2).delegate is LinkedHashMap<*, *>)
        assertSame(StateConstants.INITIAL, (MultiHandler(7).delegate as MutableStateFlow<*>).value)
        assertFalse((MultiHandler(9).delegate as AtomicBoolean).get())
        assertNull(MultiHandler(12).delegate)
        val marker = MultiHandler(17).delegate as MarkerSpec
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
        handler.setZIndex(2f)
        handler.setAnchor(0.1f, 0.9f)
        handler.setClickable(true)
        handler.setVisible(false)
        handler.setImage(icon)
        handler.setTransparency(1f)
        handler.setPosition(here, 10f, null)
        assertEquals(-1f, marker.height, 0f)
        handler.setPosition(here, 10f, 20f)
        handler.setBearing(-90f)
        assertEquals(listOf(2f, 0.1f, 0.9f, true, false, icon, 1f, here, 10f, 20f, 270f),
            listOf(marker.zIndex, marker.anchorU, marker.anchorV, marker.clickable, marker.visible, marker.image, marker.transparency, marker.position, marker.width, marker.height, marker.bearing))
        handler.setBearing(725f)
        assertEquals(5f, marker.bearing, 0f)

        fun message(expected: Class<out Throwable>, call: () -> Unit) = assertThrows(expected) { call() }.message
        val argument = IllegalArgumentException::class.java
        val state = IllegalStateException::class.java
        assertEquals("Transparency must be in the range [0..1]", message(argument) { handler.setTransparency(1.5f) })
        assertEquals("Width must be non-negative", message(argument) { handler.setPosition(here, -1f, null) })
        assertEquals("Height must be non-negative", message(argument) { handler.setPosition(here, 1f, -1f) })
        val bounds = LatLngBounds(LatLng(0.0, 0.0), LatLng(1.0, 1.0))
        assertEquals("Position has already been set using position: $here", message(state) { handler.setPositionFromBounds(bounds) })
        val byBounds = MultiHandler(17)
        byBounds.setPositionFromBounds(bounds)
        assertEquals("Position has already been set using positionFromBounds", message(state) { byBounds.setPosition(here, 1f, 1f) })
    }

    @Test
    fun audioUsage16BecomesNavigationGuidance() {
        val audio = MultiHandler(29)
        assertEquals(12, (audio.applyUsage(16).build() as AudioAttributesImplApi21).audioAttributes.usage)
        assertEquals(AudioAttributes.USAGE_ALARM, (audio.setUsage(AudioAttributes.USAGE_ALARM).build() as AudioAttributesImplApi21).audioAttributes.usage)
    }

    @Test
    fun textViewIsWrappedAndMarkerUpdatesGoToAMapController() {
        val textView = TextView(RuntimeEnvironment.getApplication())
        assertSame(textView, (MultiHandler(textView).delegate as TextViewWrapper).textView)
        MultiHandler(0, MapController()).onMarkerUpdate(MarkerUpdate("m1"))
    }
}
