package app.bridge

import billing.UnpaidBillingService
import colors.Swatch
import java.io.IOException
import java.math.BigInteger
import kotlinx.coroutines.runBlocking
import lazylist.ListItem
import lazylist.ListLayoutInfo
import lazylist.ListState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import palette.ColorPalette
import palette.ColorToken
import params.KeyParams
import payments.AuthToken
import payments.DetailedRequest
import payments.RequestResult
import payments.RequestSpec
import payments.SimpleRequestSpec
import payments.TokenRequestSpec
import remote.RemoteService
import requests.RequestHeaders
import runtime.FontSet
import sources.ClientSource
import sources.LocalSource
import sources.ServerSource
import sources.SourceSession
import theme.ThemeConfig
import uistate.ErrorState
import uistate.FinishedState
import uistate.StateConstants
import uistate.ValueState

/** The roles that touch no Android class. */
class MultiHandlerTest {

    @Test
    fun paymentsGoThroughTheRemoteService() = runBlocking {
        val sent = ArrayList<List<Any?>>()
        val billing = UnpaidBillingService()
        val service = object : RemoteService by billing {
            override suspend fun submitQuery(id: String, spec: RequestSpec, headers: RequestHeaders): Result<RequestResult> {
                sent.add(listOf(id, spec, headers))
                return billing.submitQuery(id, spec, headers)
            }

            override suspend fun submitCatalog(id: String, spec: RequestSpec, headers: RequestHeaders): Result<RequestResult> {
                sent.add(listOf(id, spec, headers))
                return Result.failure(IOException("down"))
            }

            override suspend fun submitDetailed(request: DetailedRequest, headers: RequestHeaders): Result<Any?> {
                sent.add(listOf(request, headers))
                return billing.submitDetailed(request, headers)
            }
        }
        val handler = MultiHandler(0, service)
        val server = ServerSource("key", "secret")
        val headers = RequestHeaders(4, "pk", "acct")

        assertEquals(Result.success(RequestResult("pi_1", false)), handler.confirmPaymentIntent("pk", "pi_1_secret_a", "acct", "tos", server))
        assertEquals(listOf("pi_1", TokenRequestSpec("pi_1_secret_a", "key", "secret", "tos", null), headers), sent[0])
        assertEquals("down", handler.confirmSetupIntent("pk", "seti_2_secret_b", "acct", "tos", server).exceptionOrNull()?.message)
        assertEquals(listOf("seti_2", TokenRequestSpec("seti_2_secret_b", "key", "secret", "tos", null), headers), sent[1])
        assertTrue(MultiHandler(0, "no service").confirmPaymentIntent("pk", "pi_1_secret_a", "acct", "tos", server).exceptionOrNull() is ClassCastException)

        val created = handler.createPaymentMethod("pk", "acct", "card", "acct_9", "extra", "agent", null, 3, "pi_3_secret_c", "captcha")
        assertEquals(listOf(DetailedRequest("card", "agent", "acct_9", "extra", null, "captcha", 3, "pi_3_secret_c"), headers), sent[2])
        assertEquals(Result.success(RequestResult("pi_3", false)), created)
    }

    @Test
    fun toPaymentSourcePicksTheSpecBySource() {
        val token = AuthToken("tok")
        assertEquals(TokenRequestSpec("cs", "k", "s", "tos", null), MultiHandler.toPaymentSource(ServerSource("k", "s"), "cs", "tos"))
        assertEquals(TokenRequestSpec("cs", "k", "s", "tos", token), MultiHandler.toPaymentSource(ClientSource("k", "s", SourceSession(token)), "cs", "tos"))
        assertEquals(SimpleRequestSpec("cs", "k", "tos", token), MultiHandler.toPaymentSource(LocalSource("k", SourceSession(token)), "cs", "tos"))
    }

    @Test
    fun uiStateMovesOnOnlyWhereItMay() {
        val handler = MultiHandler(7)
        assertSame(StateConstants.INITIAL, handler.getStateValue())
        val three = ValueState(3, "a")
        handler.transitionState(three)
        handler.transitionState(ValueState(3, "b"))
        assertSame(three, handler.getStateValue())
        val finished = FinishedState(4)
        handler.transitionState(finished)
        assertSame(finished, handler.getStateValue())
        val error = ErrorState(1, "failed")
        handler.transitionState(error)
        handler.transitionState(ValueState(9, "c"))
        assertSame(error, handler.getStateValue())
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun publicKeysAreCheckedThenDecoded() {
        val params = KeyParams(2, 2)
        assertEquals("params == null", assertThrows(NullPointerException::class.java) { MultiHandler(null, arrayOf(ByteArray(2))) }.message)
        val withNull = arrayOfNulls<ByteArray>(2) as Array<ByteArray>
        assertEquals("publicKey byte array == null", assertThrows(NullPointerException::class.java) { MultiHandler(params, withNull) }.message)
        assertEquals("wrong publicKey size", assertThrows(IllegalArgumentException::class.java) { MultiHandler(params, arrayOf(ByteArray(2))) }.message)
        assertEquals("wrong publicKey format", assertThrows(IllegalArgumentException::class.java) { MultiHandler(params, arrayOf(ByteArray(2), ByteArray(3))) }.message)
        val keys = MultiHandler(params, arrayOf(byteArrayOf(1, 2), byteArrayOf(-1, 0)))
        assertEquals(listOf(BigInteger.valueOf(258), BigInteger.valueOf(65280)), keys.delegate)
    }

    @Test
    fun maxHeapGivesLargestFirstAndDrainsDuplicates() {
        val heap = MultiHandler(25)
        // The second 7 sits below the root and the last slot, so it goes in.
        listOf(5, 9, 7, 8, 7).forEach(heap::add)
        assertEquals(listOf(9, 8, 7, 5), List(4) { heap.takeMax() })
        assertEquals("Set is empty", assertThrows(IllegalStateException::class.java) { heap.takeMax() }.message)
    }

    @Test
    fun springCurveIsTheSameForEveryIndex() {
        val springs = MultiHandler(0.5f, 200f)
        assertEquals(SpringCurve(0.5f, 200f, 0.01f), springs.get(3))
        assertSame(springs.get(0), springs.get(7))
    }

    @Test
    fun paletteTakesTheThemeFieldsInOrder() {
        val swatches = List(4) { Swatch(listOf(it)) }
        val accent = ColorToken(1)
        val highlight = ColorToken(2)
        val fonts = FontSet(listOf("serif"))
        val theme = ThemeConfig(swatches[0], swatches[1], swatches[2], swatches[3], accent, highlight, fonts)
        assertEquals(ColorPalette(swatches[0], swatches[1], swatches[2], swatches[3], accent, highlight, fonts), MultiHandler(0, theme).create())
        val noFonts = ThemeConfig(swatches[0], swatches[1], swatches[2], swatches[3], accent, highlight, null)
        assertThrows(NullPointerException::class.java) { MultiHandler(0, noFonts).create() }
    }

    @Test
    fun listScrollDistanceUsesTheAverageItem() {
        // Sizes 100 and 101 average to 100, plus spacing 10: 110 per item.
        val items = listOf(ListItem(2, 100, -30), ListItem(3, 101, 80))
        val handler = MultiHandler(0, ListState(ListLayoutInfo(items, 10), 2, 30))
        assertEquals(3 * 110f - 50 - 30, handler.calculateDistanceTo(5, -50), 0f)
        assertEquals(3 * 110f + 110 - 30, handler.calculateDistanceTo(5, 500), 0f)
        assertEquals(80, handler.getTargetItemOffset(3))
        assertEquals(0, handler.getTargetItemOffset(9))
    }
}
