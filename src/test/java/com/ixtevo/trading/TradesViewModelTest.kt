/*
 * Runs TradesViewModel over the real network module against a StandInServer on loopback, signing
 * in through the actual login call with a token made by StandInCredentialProvider. An extra OkHttp
 * interceptor can stall any request whose query contains held until release opens, so a test can
 * make answers arrive after the user has moved on. start() loads the month first. The tests then
 * page through it, stop the server mid-list, and mix late answers with period changes.
 */
package com.ixtevo.trading

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.Gson
import com.ixtevo.trading.data.api.AuthInterceptor
import com.ixtevo.trading.data.model.LoginRequest
import com.ixtevo.trading.data.repository.DashboardRepository
import com.ixtevo.trading.di.NetworkModule
import com.ixtevo.trading.ui.trades.TradesViewModel
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.google.StandInCredentialProvider
import standin.server.StandInServer

/** Paging through the stand-in server's 130 trades of the last 30 days, 100 a page. */
@RunWith(AndroidJUnit4::class)
class TradesViewModelTest {
    private val server = StandInServer()
    private lateinit var viewModel: TradesViewModel
    /** Requests whose query holds this wait for [release], so their answers come in late. */
    private var held: String? = null
    /**
     * A one-shot latch: once it is open, every held request goes through and later ones are never
     * held. tearDown opens it so no OkHttp thread stays blocked.
     */
    private val release = CountDownLatch(1)

    private fun start() {
        System.setProperty("firefly.server.url", server.start())
        val interceptor = AuthInterceptor()
        val api = NetworkModule.provideFireflyApi(
            NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient(interceptor).newBuilder().addInterceptor {
                // held is read when each request is sent, so setting it just before a call is
                // enough to stall that call.
                if (held != null && it.request().url.query.orEmpty().contains(held!!)) release.await()
                it.proceed(it.request())
            }.build(), Gson())
        )
        val idToken = StandInCredentialProvider.token("test", "trader@firefly.test", "Tom")
        // Without a session token the server answers 401, so login comes before the view model
        // exists.
        interceptor.setToken(runBlocking { api.login(LoginRequest(idToken)) }.token)
        viewModel = TradesViewModel(DashboardRepository(api))
        viewModel.loadTrades("month")
        // Checking the period as well rules out the state before the first load.
        until { !viewModel.uiState.value.isLoading && viewModel.uiState.value.selectedPeriod == "month" }
    }

    @After
    fun tearDown() {
        release.countDown()
        System.clearProperty("firefly.server.url")
        server.shutdown()
    }

    @Test
    fun loadMoreAppendsTheNextPageAndStopsAtTheEnd() {
        start()
        val first = viewModel.uiState.value
        assertEquals(100, first.trades.size)
        assertTrue(first.hasMore)
        viewModel.loadMore()
        until { !viewModel.uiState.value.isLoadingMore && viewModel.uiState.value.trades.size > 100 }
        val second = viewModel.uiState.value
        // 130 trades in the month at 100 a page leave 30 for the second page.
        assertEquals(130, second.trades.size)
        // Distinct ids show the pages do not overlap: the server keeps only trades strictly older
        // than the cursor, which is the last exit time of the page before.
        assertEquals(130, second.trades.map { it.oandaTradeId }.distinct().size)
        assertEquals(first.trades, second.trades.take(100))
        // The 30 left fit in one page, so the server reports no more.
        assertFalse(second.hasMore)
        viewModel.loadMore()
        shadowOf(Looper.getMainLooper()).idle()
        // With nothing more to load, loadMore neither flags loading nor changes the state.
        assertFalse(viewModel.uiState.value.isLoadingMore)
        assertEquals(second, viewModel.uiState.value)
    }

    @Test
    fun aFailedPageKeepsTheLoadedTrades() {
        start()
        val loaded = viewModel.uiState.value.trades
        // With the server gone, the next page request fails.
        server.shutdown()
        viewModel.loadMore()
        until { !viewModel.uiState.value.isLoadingMore && viewModel.uiState.value.error != null }
        assertEquals(loaded, viewModel.uiState.value.trades)
        // The cursor survives the failure, so the next page can still be asked for.
        assertNotNull(viewModel.uiState.value.nextBefore)
    }

    @Test
    fun answersForAListNoLongerShownAreDropped() {
        start()
        // A next page of the month still in flight when the week is chosen.
        held = "before="
        viewModel.loadMore()
        viewModel.loadTrades("week")
        // The week arrives while the month's page is still held.
        until { !viewModel.uiState.value.isLoading }
        // The week still in flight when the day is chosen.
        held = "period=week"
        viewModel.loadTrades("week")
        // The day's load is not held, so it finishes first.
        viewModel.loadTrades("day")
        until { !viewModel.uiState.value.isLoading }
        release.countDown()
        Thread.sleep(500)
        // The held answers are let through and given time to arrive, and any updates they posted
        // run before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        val state = viewModel.uiState.value
        assertEquals("day", state.selectedPeriod)
        // The stand-in closes a trade every 5 hours: 5 in the last day.
        assertEquals(5, state.trades.size)
        // The summary count covers the whole period, not the page, so both fives show the day's
        // answer: exits 1, 6, 11, 16 and 21 hours back fall inside 24 hours, and the next, at 26,
        // does not.
        assertEquals(5, state.summary.count)
    }
}
