/*
 * Packs many unrelated roles into one class: the Int type picks which object delegate holds, and
 * each method casts delegate to the type it expects, so calling a method on an instance built for
 * another type fails with ClassCastException. Constructors set type and fill delegate, either
 * directly, from a context, or by wiring a platform channel or an activity-result launcher.
 * Method-channel replies, payment requests, a compare-and-set UI state flow, marker option checks,
 * a max-heap of Ints kept in a list, list scroll distance, telemetry payloads, image downscaling
 * and audio attributes each use only their own delegate. No state is shared between roles besides
 * delegate itself.
 */
package app.bridge

import analytics.AnalyticsEvent
import analytics.AppMetadata
import bankaccount.BankAccountCallback
import channel.Call
import channel.CallChannel
import channel.CallHandler
import channel.KeyboardCodec
import channel.Messenger
import channel.NavigationCodec
import channel.Reply
import checks.Assertions
import colors.Swatch
import connections.Configuration
import connections.Session
import device.DeviceInfoSource
import engine.MessageDispatcher
import exif.ExifCopier
import factory.ValueFactory
import files.FileHandle
import keyboard.KeyboardHandler
import keys.KeyDecoder
import launcher.LaunchArgs
import launcher.ResultCallback
import launcher.SheetLauncher
import lazylist.ListState
import mapmodel.IconDescriptor
import mapmodel.MarkerSpec
import mapmodel.MarkerUpdate
import maps.MapController
import navigation.NavigationHandler
import overlay.OverlaySink
import palette.ColorPalette
import palette.ColorToken
import params.KeyParams
import payments.AuthToken
import payments.DetailedRequest
import payments.PrimaryBody
import payments.RequestResult
import payments.RequestSpec
import payments.SecondaryBody
import payments.SimpleRequestSpec
import payments.TokenRequestSpec
import processtext.ProcessTextDelegate
import remote.RemoteService
import requests.RequestHeaders
import runtime.FontSet
import runtime.Validation
import settings.SettingsStore
import sizes.SizeChecks
import sources.ClientSource
import sources.LocalSource
import sources.RequestSource
import sources.ServerSource
import surface.SurfaceHost
import textview.TextViewWrapper
import theme.ThemeConfig
import uistate.ErrorState
import uistate.FinishedState
import uistate.StateConstants
import uistate.UiState
import uistate.ValueState
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.os.Build
import android.util.Log
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.media.AudioAttributesImpl
import androidx.media.AudioAttributesImplApi21
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.stripe.android.financialconnections.launcher.FinancialConnectionsSheetForInstantDebitsContract
import com.stripe.android.payments.bankaccount.ui.CollectBankAccountActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Shared implementation whose behaviour depends on [type]; [delegate] holds the state used by that type.
 */
class MultiHandler(val type: Int, var delegate: Any?) : CurveProvider, CallHandler, SheetLauncher, SurfaceHost, OverlaySink, ValueFactory {

    /**
     * Dispatches channel calls: type 5 treats delegate as a KeyboardHandler and serves the two
     * process-text methods, and any other type treats it as a SpellCheckHandler. When the held
     * process-text delegate or plugin is null, the method returns without sending any reply. Only
     * IllegalStateException becomes an "error" reply; other exceptions, such as a failed argument
     * cast, propagate to the caller.
     */
    override fun onMethodCall(call: Call, result: Reply) {
        if (type == 5) {
            val keyboardHandler = this.delegate as KeyboardHandler
            if (keyboardHandler.processTextDelegate != null) {
                val method = call.method
                val arguments = call.arguments
                // Unknown method names get notImplemented, so the caller always receives a
                // definite answer.
                if (method != "ProcessText.processTextAction") {
                    if (method != "ProcessText.queryTextActions") {
                        result.notImplemented()
                    } else {
                        try {
                            // queryTextActions answers synchronously, so success is sent right
                            // here.
                            val queryTextActions = (keyboardHandler.processTextDelegate as ProcessTextDelegate).queryTextActions()
                            result.success(queryTextActions)
                        } catch (e: IllegalStateException) {
                            result.error("error", e.message, null)
                        }
                    }
                } else {
                    try {
                        // Arguments arrive as a positional list: index 0 and 1 are strings and
                        // index 2 is a Boolean. The delegate receives result and replies on its
                        // own.
                        val arrayList = arguments as ArrayList<*>
                        (keyboardHandler.processTextDelegate as ProcessTextDelegate).processTextAction(arrayList[0] as String, arrayList[1] as String, arrayList[2] as Boolean, result)
                    } catch (e: IllegalStateException) {
                        result.error("error", e.message, null)
                    }
                }
            }
        } else {
            val spellCheckHandler = this.delegate as SpellCheckHandler
            if (spellCheckHandler.plugin != null) {
                val method = call.method
                val arguments = call.arguments
                if (method != "SpellCheck.initiateSpellCheck") {
                    result.notImplemented()
                } else {
                    try {
                        // Same positional convention with two strings; the plugin receives result
                        // and replies itself.
                        val arrayList = arguments as ArrayList<*>
                        spellCheckHandler.plugin.initiateSpellCheck(arrayList[0] as String, arrayList[1] as String, result)
                    } catch (e: IllegalStateException) {
                        result.error("error", e.message, null)
                    }
                }
            }
        }
    }

    /**
     * Everything runs inside runCatching, so a cast failure, an exception from toPaymentSource or
     * a failure from submitQuery (rethrown by getOrThrow) all come back as a failed Result. The id
     * of the body built from stripeAccount becomes the item key, and stripeAccount also fills the
     * first field of the spec.
     */
    suspend fun confirmPaymentIntent(publishableKey: String, stripeAccount: String, accountId: String, tosShownAndAccepted: String, source: RequestSource): Result<RequestResult> {
        return runCatching {
            val primaryBody = PrimaryBody(stripeAccount)
            val service = this.delegate as RemoteService
            val itemKey = primaryBody.id
            val paymentSource = toPaymentSource(source, stripeAccount, tosShownAndAccepted)
            // Headers carry the fixed first value 4 plus the publishable key and account id, the
            // same as in the other two request methods.
            service.submitQuery(
                itemKey,
                paymentSource,
                RequestHeaders(4, publishableKey, accountId)
            ).getOrThrow()
        }
    }

    /**
     * Mirrors confirmPaymentIntent, but takes the key from a SecondaryBody and sends it through
     * submitCatalog.
     */
    suspend fun confirmSetupIntent(publishableKey: String, stripeAccount: String, accountId: String, tosShownAndAccepted: String, source: RequestSource): Result<RequestResult> {
        return runCatching {
            val secondaryBody = SecondaryBody(stripeAccount)
            val service = this.delegate as RemoteService
            val itemKey = secondaryBody.id
            val paymentSource = toPaymentSource(source, stripeAccount, tosShownAndAccepted)
            service.submitCatalog(
                itemKey,
                paymentSource,
                RequestHeaders(4, publishableKey, accountId)
            ).getOrThrow()
        }
    }

    /**
     * Unlike the two confirm calls, this is not wrapped in runCatching: submitDetailed's own
     * Result is returned, and a delegate that is not a RemoteService throws here.
     */
    suspend fun createPaymentMethod(publishableKey: String, accountId: String, primaryValue: String, stripeAccount: String, secondaryValue: String, paymentUserAgent: String, billingDetails: AuthToken?, client: Int?, clientSecret: String, hCaptchaToken: String): Result<Any?> {
        // DetailedRequest takes the values in its own order, not this method's parameter order, so
        // both must be kept aligned when either changes.
        val request = DetailedRequest(primaryValue, paymentUserAgent, stripeAccount, secondaryValue, billingDetails, hCaptchaToken, client, clientSecret)
        return (this.delegate as RemoteService).submitDetailed(request, RequestHeaders(4, publishableKey, accountId))
    }

    /** Moves the held state to [newState] unless the current state should be kept. */
    @Suppress("UNCHECKED_CAST")
    fun transitionState(newState: UiState) {
        // Compare-and-set loop: it reads the current value, works out the next one, and retries if
        // another thread changed the flow in between, so no concurrent update is lost.
        while (true) {
            val flow = this.delegate as MutableStateFlow<UiState>
            val value = flow.value
            val next = when {
                // Finished and initial states are always replaced.
                value is FinishedState || value == StateConstants.INITIAL -> newState
                // A ValueState gives way only to a state with a strictly greater inputSequence.
                // For example, with current 3, an incoming 2 or 3 is dropped and an incoming 4
                // wins.
                value is ValueState -> if (newState.inputSequence <= value.inputSequence) value else newState
                // An error state is never replaced here.
                value is ErrorState -> value
                else -> throw NoWhenBranchMatchedException()
            }
            // When the current value is kept, next equals value, so compareAndSet succeeds without
            // changing anything and the loop ends.
            if (flow.compareAndSet(value, next)) break
        }
    }

    companion object {
        @JvmStatic
        fun toPaymentSource(source: RequestSource, clientSecret: String, tosShownAndAccepted: String): RequestSpec {
            return when (source) {
                is ServerSource -> TokenRequestSpec(clientSecret, source.key, source.secret, tosShownAndAccepted, null)
                is ClientSource -> TokenRequestSpec(clientSecret, source.key, source.secret, tosShownAndAccepted, source.session?.token)
                is LocalSource -> SimpleRequestSpec(clientSecret, source.key, tosShownAndAccepted, source.session?.token)
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getStateValue(): UiState {
        // Reads the current state without suspending; this only works for instances whose delegate
        // is the type 7 flow.
        return (this.delegate as MutableStateFlow<UiState>).value
    }

    /**
     * Type 28 gets a SettingsStore and every other type a DeviceInfoSource, which is what
     * createTelemetryRequest expects.
     */
    constructor(context: Context, type: Int) : this(type, null) {
        when (type) {
            28 -> delegate = SettingsStore(context)
            else -> delegate = DeviceInfoSource(context)
        }
    }

    /**
     * Validates before decoding: params must be non-null, every array must be non-null, the number
     * of arrays must equal keyCount and each length must equal keyLength. Only then is the decoded
     * result stored. For example, keyCount 2 and keyLength 32 accept exactly two 32-byte arrays.
     */
    constructor(publicKey: KeyParams?, publicKeyBytes: Array<ByteArray>) : this(16, null) {
        if (publicKey == null) {
            throw NullPointerException("params == null")
        }
        for (bytes in publicKeyBytes) {
            // Kotlin's type says non-null, but arrays passed from Java can still hold nulls, so
            // each entry is checked.
            if (bytes == null) {
                throw NullPointerException("publicKey byte array == null")
            }
        }
        if (publicKeyBytes.size != publicKey.keyCount) {
            throw IllegalArgumentException("wrong publicKey size")
        }
        for (keyBytes in publicKeyBytes) {
            if (keyBytes.size != publicKey.keyLength) {
                throw IllegalArgumentException("wrong publicKey format")
            }
        }
        delegate = KeyDecoder.decodeKeys(publicKeyBytes)
    }

    /**
     * The activity-result API requires registration before the activity is started. The returned
     * launcher becomes delegate, and present launches it later.
     */
    constructor(activity: CollectBankAccountActivity, bankAccountCallback: BankAccountCallback) : this(14, null) {
        val contract = FinancialConnectionsSheetForInstantDebitsContract()
        val callback = ResultCallback(0, bankAccountCallback)
        delegate = activity.registerForActivityResult(contract, callback)
    }

    /**
     * The channel is stored as delegate, and the NavigationHandler receives the calls that arrive
     * on it.
     */
    constructor(dispatcher: MessageDispatcher) : this(4, null) {
        val navigationHandler = NavigationHandler()
        val navigationChannel = CallChannel(dispatcher, "flutter/navigation", NavigationCodec.INSTANCE, null)
        delegate = navigationChannel
        navigationChannel.setHandler(navigationHandler)
    }

    /**
     * The activity is held so createResizedImageFile can write to its cache directory; the second
     * argument is not stored.
     */
    constructor(activity: Activity, barcodeScanner: ExifCopier) : this(19, activity)

    /**
     * Picks the container each type needs. Type 12 leaves delegate null, and any type not listed
     * gets a CopyOnWriteArrayList.
     */
    constructor(type: Int) : this(type, null) {
        when (type) {
            2 -> delegate = LinkedHashMap<Any?, Any?>()
            // Starts at INITIAL, which transitionState always replaces.
            7 -> delegate = MutableStateFlow<UiState>(StateConstants.INITIAL)
            9 -> delegate = AtomicBoolean(false)
            12 -> {
            }
            17 -> {
                // Defaults are visible, opaque, anchored at the centre and not clickable; the
                // setters below change them one at a time.
                val options = MarkerSpec()
                options.visible = true
                options.transparency = 0.0f
                options.anchorU = 0.5f
                options.anchorV = 0.5f
                options.clickable = false
                delegate = options
            }
            22 -> delegate = WeakHashMap<Any?, Any?>()
            // This list is the max-heap used by add and takeMax.
            25 -> delegate = ArrayList<Int>()
            // The mutable builder is edited by setUsage and finished by build.
            29 -> delegate = AudioAttributes.Builder()
            else -> delegate = CopyOnWriteArrayList<Any?>()
        }
    }

    constructor(info: Messenger) : this(3, null) {
        // delegate stays null for this type. The handler receives this instance, and the channel
        // is not stored on it.
        val keyboardHandler = KeyboardHandler(this, 0.toByte())

        val keyboardChannel = CallChannel(
            info,
            "flutter/keyboard",
            KeyboardCodec.INSTANCE,
            null
        )
        keyboardChannel.setHandler(keyboardHandler)
    }

    constructor(flutterView: TextView) : this(18, null) {
        delegate = TextViewWrapper(flutterView)
    }

    /**
     * Every spring built here gets the fixed third value 0.01, and get returns this same curve.
     */
    constructor(dampingRatio: Float, stiffness: Float) : this(0, null) {
        delegate = SpringCurve(dampingRatio, stiffness, 0.01f)
    }

    override fun onMarkerUpdate(update: MarkerUpdate) {
        delegate as MapController
    }

    override fun setZIndex(zIndex: Float) {
        (delegate as MarkerSpec).zIndex = zIndex
    }

    override fun setTransparency(transparency: Float) {
        val options = delegate as MarkerSpec
        // Values outside 0 to 1 inclusive are rejected before storing; for example, 1.5 fails
        // while 0 and 1 pass.
        Assertions.checkArgument("Transparency must be in the range [0..1]", transparency >= 0.0f && transparency <= 1.0f)
        options.transparency = transparency
    }

    /** Inserts [value] into the max-heap held in [delegate], skipping it when it equals the first or last entry. */
    @Suppress("UNCHECKED_CAST")
    fun add(value: Int) {
        val list = delegate as MutableList<Int>
        // The duplicate check looks only at the root and the last slot, so an equal value deeper
        // in the heap is inserted again. takeMax copes with this by draining every copy of the
        // maximum.
        if (list.isNotEmpty() && (list[0] == value || list[list.size - 1] == value)) {
            return
        }
        // Sift-up: the new value starts at the end and climbs past smaller parents, and each
        // parent it passes moves down into the freed slot.
        var index = list.size
        list.add(value)
        while (index > 0) {
            // Equals (index - 1) / 2. For example, adding 8 to [9,5,7] starts at index 3 with
            // parent 1 holding 5, so 5 moves down; parent 0 holds 9, so the loop stops and the
            // list becomes [9,8,7,5].
            val parent = ((index + 1) ushr 1) - 1
            val parentValue = list[parent]
            if (value <= parentValue) {
                break
            }
            list[index] = parentValue
            index = parent
        }
        // The value is written once, at its final slot, instead of being swapped at every level.
        list[index] = value
    }

    /**
     * Anchors are stored as given, without a range check.
     */
    override fun setAnchor(anchorU: Float, anchorV: Float) {
        val options = delegate as MarkerSpec
        options.anchorU = anchorU
        options.anchorV = anchorV
    }

    override fun setClickable(clickable: Boolean) {
        (delegate as MarkerSpec).clickable = clickable
    }

    /**
     * A null height means only the width was given, and height is then stored as -1. Both branches
     * refuse to run after setPositionFromBounds has set bounds.
     */
    override fun setPosition(position: LatLng, width: Float, height: Float?) {
        val options = delegate as MarkerSpec
        if (height != null) {
            Assertions.checkState("Position has already been set using positionFromBounds", options.bounds == null)
            Assertions.checkArgument("Width must be non-negative", width >= 0.0f)
            Assertions.checkArgument("Height must be non-negative", height >= 0.0f)
            options.position = position
            options.width = width
            options.height = height
        } else {
            Assertions.checkState("Position has already been set using positionFromBounds", options.bounds == null)
            Assertions.checkArgument("Width must be non-negative", width >= 0.0f)
            options.position = position
            options.width = width
            options.height = -1.0f
        }
    }

    /**
     * Mirrors the check in setPosition: bounds can only be set while no position is set, so the
     * two ways of placing a marker exclude each other.
     */
    override fun setPositionFromBounds(bounds: LatLngBounds) {
        val options = delegate as MarkerSpec
        val position = options.position
        Assertions.checkState("Position has already been set using position: " + position, position == null)
        options.bounds = bounds
    }

    /**
     * index is ignored; every call returns the same SpringCurve built by the Float constructor.
     */
    override fun get(index: Int): FloatCurve {
        return delegate as SpringCurve
    }

    /**
     * Each theme field is cast to its expected type, so a null or wrongly typed field throws. The
     * palette receives the three swatches after primary in the order secondary, tertiary, neutral,
     * then the accent and highlight tokens, then the fonts.
     */
    override fun create(): Any {
        val config = delegate as ThemeConfig
        val primary = config.primary as Swatch
        val accent = config.accent as ColorToken
        val highlight = config.highlight as ColorToken
        val secondary = config.secondary as Swatch
        val tertiary = config.tertiary as Swatch
        val neutral = config.neutral as Swatch
        val fonts = config.fonts as FontSet
        return ColorPalette(primary, secondary, tertiary, neutral, accent, highlight, fonts)
    }

    @Suppress("UNCHECKED_CAST")
    override fun present(configuration: Configuration, session: Session?) {
        // Configuration and the optional session travel together as one launch argument, with no
        // launch options.
        val args = LaunchArgs(configuration, session)
        (delegate as ActivityResultLauncher<LaunchArgs>).launch(args, null)
    }

    /**
     * Normalises into the range 0 up to but not including 360. The first % keeps the sign, adding
     * 360 makes the value positive, and the second % wraps it back. For example, -90 gives 270 and
     * 725 gives 5.
     */
    override fun setBearing(bearing: Float) {
        (delegate as MarkerSpec).bearing = (bearing % 360.0f + 360.0f) % 360.0f
    }

    override fun setImage(image: IconDescriptor) {
        (delegate as MarkerSpec).image = image
    }

    fun build(): AudioAttributesImpl {
        // Wraps the built platform AudioAttributes in the API 21 implementation.
        return AudioAttributesImplApi21((delegate as AudioAttributes.Builder).build())
    }

    fun calculateDistanceTo(targetIndex: Int, targetOffset: Int): Float {
        val state = delegate as ListState
        val layoutInfo = state.layoutInfo()
        val visibleItems = layoutInfo.visibleItems
        var totalSize = 0
        for (i in 0 until visibleItems.size) {
            totalSize += visibleItems[i].size
        }
        // Integer division truncates the average; for example, sizes 100 and 101 average to 100.
        val averageSize = totalSize / visibleItems.size + layoutInfo.itemSpacing
        val indexesDiff = targetIndex - state.firstVisibleItemIndex()
        // Caps how far the offset can reach at one average item, and keeps its sign in the sum
        // below.
        val coercedOffset = Math.min(Math.abs(targetOffset), averageSize)
        return (averageSize * indexesDiff).toFloat() + (if (targetOffset < 0) coercedOffset * -1 else coercedOffset) - state.firstVisibleItemScrollOffset()
    }

    /** Builds the request body from the device details and the ids of [event]. */
    fun createTelemetryRequest(event: AnalyticsEvent?): AppMetadata {
        // delegate must be the DeviceInfoSource set by the Context constructor.
        val source = delegate as DeviceInfoSource
        val locale = Locale.getDefault().toString()
        val appInfo = mapOf(
            "c" to mapOf("v" to locale),
            "d" to mapOf("v" to source.screenInfo),
            "f" to mapOf("v" to source.timeZone),
            "g" to mapOf("v" to source.language)
        )
        val deviceInfo = mapOf(
            "d" to (event?.deviceId ?: ""),
            "e" to (event?.sessionId ?: ""),
            "k" to source.packageName,
            "o" to Build.VERSION.RELEASE,
            "p" to Build.VERSION.SDK_INT,
            "q" to Build.MANUFACTURER,
            "r" to Build.BRAND,
            "s" to Build.MODEL,
            "t" to Build.TAGS
        )
        val versionName = source.versionName
        val versionInfo = if (versionName != null) mapOf("l" to versionName) else null
        val params = mapOf(
            "v2" to 1,
            "tag" to "21.6.0",
            "src" to "android-sdk",
            "a" to appInfo,
            "b" to deviceInfo + (versionInfo ?: emptyMap())
        )
        return AppMetadata(event?.requestId ?: "", params)
    }

    fun getTargetItemOffset(index: Int): Int {
        val visibleItems = (delegate as ListState).layoutInfo().visibleItems
        val item = visibleItems.firstOrNull { it.index == index }
        return item?.offset ?: 0
    }

    override fun setVisible(visible: Boolean) {
        (delegate as MarkerSpec).visible = visible
    }

    /** Returns the path of a scaled copy of the image, or [imagePath] when no scaling is needed or possible. */
    fun resizeImageIfNeeded(imagePath: String, maxWidth: Double?, maxHeight: Double?, imageQuality: Int): String {
        // The first decode pass only reads dimensions and allocates no pixels.
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imagePath, options)
        val originalWidth = options.outWidth.toFloat()
        val originalHeight = options.outHeight.toFloat()
        SizeChecks.checkDimension("width", originalWidth)
        SizeChecks.checkDimension("height", originalHeight)
        // BitmapFactory reports -1 when it cannot read the size, and the original path is then
        // returned.
        if (originalWidth == -1.0f || originalHeight == -1.0f) {
            return imagePath
        }
        // With no size limits and full quality there is nothing to change.
        if (maxWidth == null && maxHeight == null && imageQuality >= 100) {
            return imagePath
        }
        val file = try {
            // The last non-empty path segment becomes the base of the output file name.
            val pathParts = imagePath.split("/").dropLastWhile { it.isEmpty() }
            val imageName = pathParts[pathParts.size - 1]
            val width = originalWidth.toDouble()
            val height = originalHeight.toDouble()
            val aspectRatio = width / height
            // Each target is the smaller of the original size and the rounded limit, so images are
            // never upscaled.
            var targetWidth = if (maxWidth != null) Math.min(width, Math.round(maxWidth).toDouble()) else width
            var targetHeight = if (maxHeight != null) Math.min(height, Math.round(maxHeight).toDouble()) else height
            val shouldDownscaleWidth = maxWidth != null && maxWidth < width
            val shouldDownscaleHeight = maxHeight != null && maxHeight < height
            // When either side must shrink, one side is recomputed from the aspect ratio, choosing
            // the fit that stays inside both targets. For example, 4000x3000 with maxWidth 1000
            // gives targets of 1000 and 3000; the height derived from the width is 750, which is
            // not over 3000, so the result is 1000x750.
            if (shouldDownscaleWidth || shouldDownscaleHeight) {
                val downscaledWidth = targetHeight * aspectRatio
                val downscaledHeight = targetWidth / aspectRatio
                if (downscaledHeight > targetHeight) {
                    targetWidth = Math.round(downscaledWidth).toDouble()
                } else {
                    targetHeight = Math.round(downscaledHeight).toDouble()
                }
            }
            val finalWidth = targetWidth.toFloat()
            val finalHeight = targetHeight.toFloat()
            SizeChecks.checkDimension("width", finalWidth)
            SizeChecks.checkDimension("height", finalHeight)
            val decodeOptions = BitmapFactory.Options()
            val requestedWidth = finalWidth.toInt()
            val requestedHeight = finalHeight.toInt()
            val outHeight = decodeOptions.outHeight
            val outWidth = decodeOptions.outWidth
            // Power-of-two sample size taken from the decode options. It keeps doubling while half
            // the stored size, divided by it, still covers the requested size.
            var sampleSize = 1
            if (outHeight > requestedHeight || outWidth > requestedWidth) {
                val halfHeight = outHeight / 2
                val halfWidth = outWidth / 2
                while (halfHeight / sampleSize >= requestedHeight && halfWidth / sampleSize >= requestedWidth) {
                    sampleSize *= 2
                }
            }
            decodeOptions.inSampleSize = sampleSize
            // If the full decode fails, the original path is returned.
            val bitmap = BitmapFactory.decodeFile(imagePath, decodeOptions) ?: return imagePath
            createResizedImageFile(bitmap, finalWidth.toDouble(), finalHeight.toDouble(), imageQuality, imageName)
        } catch (e: IOException) {
            // An IOException from writing is rethrown unchecked, so callers see a
            // RuntimeException.
            throw RuntimeException(e)
        }
        val path = file.path
        // A failure to copy the Exif data is only logged, and the scaled file's path is still
        // returned.
        try {
            ExifCopier.copyExif(FileHandle(imagePath), FileHandle(path))
        } catch (e: Exception) {
            Log.e("ImageResizer", "Error preserving Exif data on selected image: $e")
        }
        return file.path
    }

    @Throws(IOException::class)
    fun createResizedImageFile(bitmap: Bitmap, width: Double, height: Double, imageQuality: Int, imageName: String): File {
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, width.toInt(), height.toInt(), false)
        val fileName = "/scaled_$imageName"
        val outputStream = ByteArrayOutputStream()
        val hasAlpha = scaledBitmap.hasAlpha()
        if (hasAlpha) {
            Log.d(
                "ImageResizer",
                "image_picker: compressing is not supported for type PNG. Returning the image with original quality"
            )
        }
        scaledBitmap.compress(if (hasAlpha) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, imageQuality, outputStream)
        val cacheDir = (delegate as Activity).cacheDir
        val file = File(cacheDir, fileName)
        // Creates the cache directory if it does not exist yet.
        if (!file.parentFile!!.exists()) {
            file.parentFile!!.mkdirs()
        }
        FileOutputStream(file).use { it.write(outputStream.toByteArray()) }
        return file
    }

    /**
     * Sets the usage on the held builder; USAGE_ASSISTANT is passed on as
     * USAGE_ASSISTANCE_NAVIGATION_GUIDANCE.
     */
    fun setUsage(usage: Int): MultiHandler {
        val mappedUsage = if (usage == AudioAttributes.USAGE_ASSISTANT) AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE else usage
        (delegate as AudioAttributes.Builder).setUsage(mappedUsage)
        return this
    }

    /**
     * Delegates to setUsage, including the mapping of USAGE_ASSISTANT, and returns this for chaining.
     */
    fun applyUsage(usage: Int): MultiHandler {
        return setUsage(usage)
    }

    /** Removes every copy of the largest value from the max-heap held in [delegate] and returns it. */
    @Suppress("UNCHECKED_CAST")
    fun takeMax(): Int {
        val list = delegate as MutableList<Int>
        // An empty heap is reported through Validation.fail, and the NullPointerException after it
        // stops the method even if fail returns.
        if (list.size <= 0) {
            Validation.fail("Set is empty")
            throw NullPointerException()
        }
        val value = list[0]
        // Removes the root repeatedly while it still equals the maximum, so every duplicate that
        // add let in goes at once.
        while (list.isNotEmpty() && list[0] == value) {
            // Moves the last entry to the root and shrinks the list, then sifts that entry down.
            list[0] = list.last()
            list.removeAt(list.size - 1)
            val size = list.size
            // Only the first size / 2 slots have children, so the sift stops there.
            val max = list.size ushr 1
            var index = 0
            // For example, taking from [9,8,7,5] moves 5 to the root, giving [5,8,7]. The children
            // are 8 and 7; 8 is larger and beats 5, so they swap to [8,5,7], and index 1 reaches
            // max and stops.
            while (index < max) {
                val indexValue = list[index]
                // right is 2i + 2 and left is 2i + 1; for example, index 1 has children at 3 and
                // 4.
                val right = (index + 1) * 2
                val left = right - 1
                val leftValue = list[left]
                if (right < size) {
                    val rightValue = list[right]
                    // The larger child swaps with its parent only when it is strictly greater;
                    // otherwise the sift ends.
                    if (rightValue > leftValue) {
                        if (rightValue > indexValue) {
                            list[index] = rightValue
                            list[right] = indexValue
                            index = right
                            continue
                        }
                        break
                    }
                }
                // Reached when only the left child exists or the left child is at least as large
                // as the right.
                if (leftValue <= indexValue) {
                    break
                }
                list[index] = leftValue
                list[left] = indexValue
                index = left
            }
        }
        return value
    }

}
