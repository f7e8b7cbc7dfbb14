/*
 * Runs DashboardViewModel over the real network module, repository and PriceStreamClient against a
 * MockWebServer that this class's fields script. The dispatcher logs every request path and builds
 * /api/dashboard from side, botStatus and restMid at each request. It upgrades /api/ws/prices to a
 * WebSocket and keeps each open server end, and it answers anything else with a bare ok. start()
 * must run first in each test; tick() then pushes prices down every kept socket and waits for the
 * tick sequence to move. Tests change a field and call loadDashboard to script the next answer,
 * and upgradeGate stalls upgrades so that connections overlap.
 */
package com.ixtevo.trading

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.Gson
import com.ixtevo.trading.data.api.AuthInterceptor
import com.ixtevo.trading.data.api.FireflyApi
import com.ixtevo.trading.data.repository.DashboardRepository
import com.ixtevo.trading.data.websocket.PriceStreamClient
import com.ixtevo.trading.di.NetworkModule
import com.ixtevo.trading.ui.dashboard.DashboardViewModel
import com.ixtevo.trading.ui.dashboard.PriceDirection
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The dashboard's rules, against a scripted server that sends the ticks each case needs. */
@RunWith(AndroidJUnit4::class)
class DashboardViewModelTest {
    private val server = MockWebServer()
    /**
     * Dispatcher threads append while the test thread counts and filters, hence a copy-on-write
     * list.
     */
    private val paths = CopyOnWriteArrayList<String>()
    /**
     * Server ends of price-stream connections, added from OkHttp threads in onOpen; a replaced
     * connection's end stays in the list, so tick writes to it as well.
     */
    private val sockets = CopyOnWriteArrayList<WebSocket>()
    /** While set, the server answers a price-stream upgrade only once it is counted down. */
    private var upgradeGate: CountDownLatch? = null
    /**
     * Read anew each time the dashboard is served, so a test changes one and reloads to change the
     * server's answer.
     */
    private var side = "LONG"
    private var botStatus = "active"
    private var restMid = 150.25
    private lateinit var viewModel: DashboardViewModel

    /**
     * One USD_JPY position entered at 150.0 for 10000 units on a balance of 1000.0; every P/L and
     * equity figure the tests expect follows from these numbers and the tick's mid.
     */
    private fun dashboard() = """{"account":{"balance":1000.0},"bot":{"status":"$botStatus"},
        "strategy_config":{"pairs":["USD_JPY"]},
        "positions":{"USD_JPY":{"side":"$side","entry_price":150.0,"units":10000,"oanda_trade_id":"T1","entry_time":""}},
        "last_prices":{"USD_JPY":{"bid":${restMid - 0.01},"ask":${restMid + 0.01},"mid":$restMid}}}"""

    private fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Recorded before answering, so even a stalled upgrade already counts in paths.
                val path = request.requestUrl!!.encodedPath
                paths.add(path)
                return when (path) {
                    "/api/ws/prices" -> MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
                        override fun onOpen(webSocket: WebSocket, response: Response) {
                            sockets.add(webSocket)
                        }

                        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                            // Answers the client's close frame so the close handshake completes on
                            // both ends.
                            webSocket.close(1000, null)
                        }
                    }).also { upgradeGate?.await() }
                    "/api/dashboard" -> MockResponse().setBody(dashboard())
                    else -> MockResponse().setBody("""{"status":"ok"}""")
                }
            }
        }
        server.start()
        System.setProperty("firefly.server.url", server.url("/").toString())
        // The token is set directly, since no login request is ever made to this server.
        val interceptor = AuthInterceptor().apply { setToken("token") }
        val client = NetworkModule.provideOkHttpClient(interceptor)
        val api = NetworkModule.provideFireflyApi(NetworkModule.provideRetrofit(client, Gson()))
        viewModel = DashboardViewModel(DashboardRepository(api), PriceStreamClient(client, Gson(), interceptor))
        // Returns only once the first dashboard has given a pair, the stream reports connected and
        // the server holds a socket, so a tick has somewhere to go.
        until { viewModel.uiState.value.pair != null && viewModel.uiState.value.connected && sockets.isNotEmpty() }
    }

    @After
    fun tearDown() {
        System.clearProperty("firefly.server.url")
        // The client disconnects first; the gate is then opened so no dispatcher thread stays
        // blocked in await, and the server ends are closed with 1001 before shutdown.
        viewModel.priceStreamClient.disconnect()
        upgradeGate?.countDown()
        sockets.forEach { it.close(1001, null) }
        server.shutdown()
    }

    private fun tick(instrument: String, mid: Double) {
        // The sequence is read before sending and must grow afterwards; only USD_JPY ticks wait,
        // because the pair shown is USD_JPY and other instruments are expected to leave it
        // unchanged.
        val seq = viewModel.uiState.value.pair!!.tickSeq
        sockets.forEach { it.send("""{"type":"price","instrument":"$instrument","bid":${mid - 0.01},"ask":${mid + 0.01},"mid":$mid}""") }
        if (instrument == "USD_JPY") until { viewModel.uiState.value.pair!!.tickSeq > seq }
    }

    @Test
    fun jpyTicksSetDirectionAndUnrealizedPlForLongAndShort() {
        start()
        // Up from the served mid of 150.25, so the direction is UP, and a LONG is now 0.5 JPY per
        // unit ahead.
        tick("USD_JPY", 150.5)
        var state = viewModel.uiState.value
        assertEquals(PriceDirection.UP, state.pair!!.priceDirection)
        // 10000 units × 0.50 JPY, in USD at the new rate.
        assertEquals(10000 * 0.5 / 150.5, state.pair!!.position!!.unrealizedPl!!, 1e-9)
        // Equity is balance plus unrealized P/L: 1000.0 + 5000 / 150.5, about 1033.22.
        assertEquals(1000.0 + 10000 * 0.5 / 150.5, state.account.equity, 1e-9)
        // 150.4 is below the previous 150.5, so the direction turns DOWN.
        tick("USD_JPY", 150.4)
        assertEquals(PriceDirection.DOWN, viewModel.uiState.value.pair!!.priceDirection)

        side = "SHORT"
        // The side changes only through a reload, and the wait puts the SHORT position in state
        // before the next tick.
        viewModel.loadDashboard()
        until { viewModel.uiState.value.pair!!.position!!.side == "SHORT" }
        tick("USD_JPY", 150.5)
        state = viewModel.uiState.value
        // The same 0.5 rise now costs a SHORT about 33.22 USD.
        assertEquals(-10000 * 0.5 / 150.5, state.pair!!.position!!.unrealizedPl!!, 1e-9)
    }

    @Test
    fun ticksForAnotherInstrumentAreIgnoredAndRestKeepsTheLivePrice() {
        start()
        // Nothing waits on this tick; a tickSeq of 1 after the USD_JPY one proves it was not
        // counted.
        tick("EUR_USD", 1.2)
        tick("USD_JPY", 150.5)
        val pair = viewModel.uiState.value.pair!!
        assertEquals(1L, pair.tickSeq)
        assertEquals("USD_JPY", pair.instrument)
        // The next dashboard reports mid 149.0, which must not replace the streamed 150.5.
        restMid = 149.0
        val before = paths.count { it == "/api/dashboard" }
        viewModel.loadDashboard()
        until { paths.count { it == "/api/dashboard" } > before && !viewModel.uiState.value.loading }
        // Runs main-looper work still queued after the reload before the price is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(150.5, viewModel.uiState.value.pair!!.price.mid, 0.0)
    }

    @Test
    fun toggleStopsAnActiveBotAndStartsAStoppedOne() {
        start()
        // botStatus starts active, so the toggle must call stop.
        viewModel.toggleBot()
        until { "/api/bot/stop" in paths && !viewModel.uiState.value.botToggling }
        // The mock's ok reply changes no status, so the stopped bot is scripted and loaded before
        // the second toggle.
        botStatus = "stopped"
        viewModel.loadDashboard()
        until { viewModel.uiState.value.bot.status == "stopped" }
        viewModel.toggleBot()
        until { "/api/bot/start" in paths && !viewModel.uiState.value.botToggling }
        // Exactly one stop, then one start, in that order, with no other bot call.
        assertEquals(listOf("/api/bot/stop", "/api/bot/start"), paths.filter { it.startsWith("/api/bot/") })
    }

    @Test
    fun aResumeWhileTheStreamIsDownConnectsOnceAndGetsTicks() {
        start()
        viewModel.priceStreamClient.disconnect()
        // Set after start's connection, so only the new upgrades stall.
        upgradeGate = CountDownLatch(1)
        // The first resume's socket is still opening when the second resume replaces it.
        viewModel.onResume()
        viewModel.onResume()
        upgradeGate!!.countDown()
        // Three server-side opens: start's, the replaced first resume's and the second resume's,
        // all released together by the gate.
        until { viewModel.uiState.value.connected && sockets.size == 3 }
        tick("USD_JPY", 150.5)
        // A replaced socket's close would have scheduled one more connection 5 s later.
        Thread.sleep(5_500)
        // One upgrade from start and one per resume; a reconnect would make four.
        assertEquals(3, paths.count { it == "/api/ws/prices" })
    }
}
