package com.ixtevo.trading

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.Gson
import com.ixtevo.trading.data.api.AuthInterceptor
import com.ixtevo.trading.data.model.LoginRequest
import com.ixtevo.trading.data.repository.DashboardRepository
import com.ixtevo.trading.di.NetworkModule
import com.ixtevo.trading.ui.trades.TradesViewModel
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

    private fun start() {
        System.setProperty("firefly.server.url", server.start())
        val interceptor = AuthInterceptor()
        val api = NetworkModule.provideFireflyApi(
            NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient(interceptor), Gson())
        )
        val idToken = StandInCredentialProvider.token("test", "trader@firefly.test", "Tom")
        interceptor.setToken(runBlocking { api.login(LoginRequest(idToken)) }.token)
        viewModel = TradesViewModel(DashboardRepository(api))
        viewModel.loadTrades("month")
        until { !viewModel.uiState.value.isLoading && viewModel.uiState.value.selectedPeriod == "month" }
    }

    @After
    fun tearDown() {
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
        assertEquals(130, second.trades.size)
        assertEquals(130, second.trades.map { it.oandaTradeId }.distinct().size)
        assertEquals(first.trades, second.trades.take(100))
        assertFalse(second.hasMore)
        viewModel.loadMore()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(viewModel.uiState.value.isLoadingMore)
        assertEquals(second, viewModel.uiState.value)
    }

    @Test
    fun aFailedPageKeepsTheLoadedTrades() {
        start()
        val loaded = viewModel.uiState.value.trades
        server.shutdown()
        viewModel.loadMore()
        until { !viewModel.uiState.value.isLoadingMore && viewModel.uiState.value.error != null }
        assertEquals(loaded, viewModel.uiState.value.trades)
        assertNotNull(viewModel.uiState.value.nextBefore)
    }
}
