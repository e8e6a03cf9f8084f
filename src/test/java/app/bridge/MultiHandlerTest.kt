/*
 * Exercises MultiHandler in each of the roles its constructors give it. The roles covered are: a
 * router for text-processing and spell-check calls, a payment confirmer over a remote service, a
 * UI state holder, a public key decoder, a max heap, a spring curve source, a palette builder and
 * a list scroll calculator. Each test builds its own handler, so no state carries from one test to
 * another. Channel answers are collected by RecordingReply in arrival order, so a call that gives
 * no answer shows up as a shorter list.
 */
package app.bridge

import billing.UnpaidBillingService
import channel.Call
import channel.Reply
import colors.Swatch
import io.flutter.plugin.editing.SpellCheckPlugin
import java.io.IOException
import java.math.BigInteger
import keyboard.KeyboardHandler
import kotlinx.coroutines.runBlocking
import lazylist.*
import org.junit.Assert.*
import org.junit.Test
import palette.*
import params.KeyParams
import payments.*
import processtext.ProcessTextDelegate
import remote.RemoteService
import requests.RequestHeaders
import runtime.FontSet
import sources.*
import theme.ThemeConfig
import uistate.*

/** The roles that touch no Android class. */
class MultiHandlerTest {

    /** Keeps each answer: a success's value, or the error or notImplemented as text. */
    private class RecordingReply : Reply {
        /**
         * Answers are kept in arrival order. A call that gives no answer adds nothing, which is
         * how the tests show that a handler without a delegate or plugin stays silent.
         */
        val answers = ArrayList<Any?>()

        override fun success(result: Any?) {
            answers += result
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            // All three error fields fold into one string, so an exception with message "none" and
            // no details reads "error error none null" in the assertions.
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
        val query = Call("ProcessText.queryTextActions", null)
        // No delegate is set yet, so this call adds no answer; the expected list starts with the
        // result of the second query.
        handler.onMethodCall(query, reply)
        // The delegate reads this on each query, so flipping it later makes the same delegate
        // throw without replacing it.
        var broken = false
        keyboard.processTextDelegate = object : ProcessTextDelegate {
            override fun queryTextActions() = if (broken) throw IllegalStateException("none") else mapOf("t" to "Translate")

            override fun processTextAction(id: String, text: String, readOnly: Boolean, result: Reply) = result.success("$id $text $readOnly")
        }
        handler.onMethodCall(query, reply)
        // Arguments are positional: id, text, then the read-only flag, which the delegate echoes
        // back as "t hola true".
        handler.onMethodCall(Call("ProcessText.processTextAction", arrayListOf("t", "hola", true)), reply)
        handler.onMethodCall(Call("ProcessText.other", null), reply)
        broken = true
        // The thrown IllegalStateException comes back as an error with code "error" and the
        // exception's message, not as an exception out of onMethodCall.
        handler.onMethodCall(query, reply)
        assertEquals(listOf(mapOf("t" to "Translate"), "t hola true", "notImplemented", "error error none null"), reply.answers)
    }

    @Test
    fun spellCheckGoesToThePlugin() {
        val reply = RecordingReply()
        val check = Call("SpellCheck.initiateSpellCheck", arrayListOf("en-US", "Hi there"))
        // With a null plugin the call gets no answer, so only the three later answers are
        // recorded.
        MultiHandler(0, SpellCheckHandler(null)).onMethodCall(check, reply)
        val handler = MultiHandler(0, SpellCheckHandler(SpellCheckPlugin()))
        handler.onMethodCall(check, reply)
        handler.onMethodCall(Call("SpellCheck.other", null), reply)
        val broken = object : SpellCheckPlugin() {
            override fun initiateSpellCheck(locale: String, text: String, result: Reply) = throw IllegalStateException("busy")
        }
        MultiHandler(0, SpellCheckHandler(broken)).onMethodCall(check, reply)
        // There is one span per word: "Hi" covers 0 to 2 and "there" covers 3 to 8, with the end
        // index exclusive.
        val spans = listOf(mapOf("startIndex" to 0, "endIndex" to 2), mapOf("startIndex" to 3, "endIndex" to 8))
        assertEquals(listOf(spans, "notImplemented", "error error busy null"), reply.answers)
    }

    @Test
    fun paymentsGoThroughTheRemoteService() = runBlocking {
        val sent = ArrayList<List<Any?>>()
        val billing = UnpaidBillingService()
        // Keeps what is sent; setup intents fail, the rest the unpaid stand-in answers.
        val service = object : RemoteService by billing {
            override suspend fun submitQuery(id: String, spec: RequestSpec, headers: RequestHeaders) =
                billing.submitQuery(id, spec, headers).also { sent.add(listOf(id, spec, headers)) }

            // Catalog submissions fail here, so the setup intent path gets a failed Result. The
            // call is still recorded because also runs on whatever Result is returned.
            override suspend fun submitCatalog(id: String, spec: RequestSpec, headers: RequestHeaders) =
                Result.failure<RequestResult>(IOException("down")).also { sent.add(listOf(id, spec, headers)) }

            override suspend fun submitDetailed(request: DetailedRequest, headers: RequestHeaders) =
                billing.submitDetailed(request, headers).also { sent.add(listOf(request, headers)) }
        }
        val handler = MultiHandler(0, service)
        val headers = RequestHeaders(4, "pk", "acct")
        val token = AuthToken("tok")
        val server = ServerSource("k", "s")

        // The id "pi_1" is the part of the client secret before "_secret". A ServerSource carries
        // no session, so the token in the spec is null.
        assertEquals(Result.success(RequestResult("pi_1", false)), handler.confirmPaymentIntent("pk", "pi_1_secret_a", "acct", "tos", server))
        // A setup intent goes to submitCatalog rather than submitQuery, and the ClientSource's
        // session token is carried into the spec's last field.
        val setup = handler.confirmSetupIntent("pk", "seti_2_secret_b", "acct", "tos", ClientSource("k", "s", SourceSession(token)))
        assertEquals("down", setup.exceptionOrNull()?.message)
        // The arguments are reordered into a DetailedRequest, as the third expected entry shows;
        // the returned id comes from that request's client secret.
        val created = handler.createPaymentMethod("pk", "acct", "card", "acct_9", "extra", "agent", null, 3, "pi_3_secret_c", "captcha")
        assertEquals(Result.success(RequestResult("pi_3", false)), created)
        assertEquals(listOf(
            listOf("pi_1", TokenRequestSpec("pi_1_secret_a", "k", "s", "tos", null), headers),
            listOf("seti_2", TokenRequestSpec("seti_2_secret_b", "k", "s", "tos", token), headers),
            listOf(DetailedRequest("card", "agent", "acct_9", "extra", null, "captcha", 3, "pi_3_secret_c"), headers)), sent)
        assertEquals(SimpleRequestSpec("cs", "k", "tos", token), MultiHandler.toPaymentSource(LocalSource("k", SourceSession(token)), "cs", "tos"))
        // A service argument of the wrong type is not thrown; the ClassCastException is returned
        // inside the failed Result.
        val wrong = MultiHandler(0, "no service").confirmPaymentIntent("pk", "pi_1_secret_a", "acct", "tos", server)
        assertTrue(wrong.exceptionOrNull() is ClassCastException)
    }

    @Test
    fun uiStateMovesOnOnlyWhereItMay() {
        val handler = MultiHandler(7)
        assertSame(StateConstants.INITIAL, handler.getStateValue())
        val three = ValueState(3, "a")
        val finished = FinishedState(4)
        val error = ErrorState(1, "failed")
        handler.transitionState(three)
        // A second ValueState with the same 3 is ignored. assertSame checks that the first object,
        // not merely an equal one, is kept.
        handler.transitionState(ValueState(3, "b"))
        assertSame(three, handler.getStateValue())
        handler.transitionState(finished)
        assertSame(finished, handler.getStateValue())
        handler.transitionState(error)
        // Once the error state is reached, a later ValueState is ignored, even one with a higher
        // first value.
        handler.transitionState(ValueState(9, "c"))
        assertSame(error, handler.getStateValue())
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun publicKeysAreCheckedThenDecoded() {
        val params = KeyParams(2, 2)
        // The four cases fail in turn on: no params, null entries in the key array, a single key,
        // and a key of three bytes.
        val failures = listOf(null to arrayOf(ByteArray(2)), params to arrayOfNulls<ByteArray>(2) as Array<ByteArray>,
            params to arrayOf(ByteArray(2)), params to arrayOf(ByteArray(2), ByteArray(3)))
            .map { (p, keys) -> assertThrows(RuntimeException::class.java) { MultiHandler(p, keys) }.let { it.javaClass.simpleName + ": " + it.message } }
        assertEquals(listOf("NullPointerException: params == null", "NullPointerException: publicKey byte array == null",
            "IllegalArgumentException: wrong publicKey size", "IllegalArgumentException: wrong publicKey format"), failures)
        val keys = MultiHandler(params, arrayOf(byteArrayOf(1, 2), byteArrayOf(-1, 0)))
        // Each key is read as an unsigned big-endian number: {1, 2} gives 1*256+2 = 258, and {-1,
        // 0} gives 255*256 = 65280, so the byte -1 counts as 255.
        assertEquals(listOf(BigInteger.valueOf(258), BigInteger.valueOf(65280)), keys.delegate)
    }

    @Test
    fun maxHeapGivesLargestFirstAndDrainsDuplicates() {
        val heap = MultiHandler(25)
        // The second 7 is neither the root nor the last entry when added, so it goes in.
        listOf(5, 9, 7, 8, 7).forEach(heap::add)
        // Taking 7 removes both copies, so four takes empty the heap and the fifth one fails.
        assertEquals(listOf(9, 8, 7, 5), List(4) { heap.takeMax() })
        assertEquals("Set is empty", assertThrows(IllegalStateException::class.java) { heap.takeMax() }.message)
    }

    @Test
    fun springCurveIsTheSameForEveryIndex() {
        val springs = MultiHandler(0.5f, 200f)
        assertEquals(SpringCurve(0.5f, 200f, 0.01f), springs.get(3))
        // Every index gets the same instance, not just an equal curve.
        assertSame(springs.get(0), springs.get(7))
    }

    @Test
    fun paletteTakesTheThemeFieldsInOrder() {
        val s = List(4) { Swatch(listOf(it)) }
        val (accent, highlight) = ColorToken(1) to ColorToken(2)
        val fonts = FontSet(listOf("serif"))
        val palette = MultiHandler(0, ThemeConfig(s[0], s[1], s[2], s[3], accent, highlight, fonts)).create()
        assertEquals(ColorPalette(s[0], s[1], s[2], s[3], accent, highlight, fonts), palette)
        val noFonts = MultiHandler(0, ThemeConfig(s[0], s[1], s[2], s[3], accent, highlight, null))
        // A null font set passes the constructor and only fails when create() builds the palette.
        assertThrows(NullPointerException::class.java) { noFonts.create() }
    }

    @Test
    fun listScrollDistanceUsesTheAverageItem() {
        // Sizes 100 and 101 average to 100, plus spacing 10: 110 per item.
        val handler = MultiHandler(0, ListState(ListLayoutInfo(listOf(ListItem(2, 100, -30), ListItem(3, 101, 80)), 10), 2, 30))
        // Distance is the index gap times 110, plus the wanted offset, minus the 30 given to
        // ListState: 3*110-50-30 = 250. An offset of 500 is held to 110, one average item.
        assertEquals(listOf(3 * 110f - 50 - 30, 3 * 110f + 110 - 30), listOf(handler.calculateDistanceTo(5, -50), handler.calculateDistanceTo(5, 500)))
        // Item 3 is laid out, so its own offset of 80 is used; item 9 is not among the laid-out
        // items and gives 0.
        assertEquals(listOf(80, 0), listOf(handler.getTargetItemOffset(3), handler.getTargetItemOffset(9)))
    }
}
