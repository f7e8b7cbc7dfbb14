/*
 * Keeps the dashboard screen state in one StateFlow, which both a REST load and a live price
 * stream write into. On creation it loads the dashboard over REST, connects the stream, and starts
 * three viewModelScope collectors: one for full snapshots, one for events and one for the
 * connection flag. REST results and pushed snapshots both pass through applyDashboardData, which
 * keeps a live price already held for the same instrument. Price ticks rewrite the price, its
 * direction, the position's P&L and the account equity. Bot start and stop go through the
 * repository and finish with a reload, and onCleared disconnects the stream.
 */
package com.ixtevo.trading.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixtevo.trading.data.model.DashboardState
import com.ixtevo.trading.data.model.Position
import com.ixtevo.trading.data.model.PriceData
import com.ixtevo.trading.data.model.WsEvent
import com.ixtevo.trading.data.repository.DashboardRepository
import com.ixtevo.trading.data.websocket.PriceStreamClient
import com.ixtevo.trading.di.NetworkModule
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Hilt constructs this class, and priceStreamClient is public, so callers can reach the client
 * that this view model connects and disconnects.
 */
@HiltViewModel
class DashboardViewModel @Inject constructor(
    private val repository: DashboardRepository,
    val priceStreamClient: PriceStreamClient
) : ViewModel() {

    // Counter incremented on every price tick
    private var _tickSeq = 0L

    /**
     * Every writer replaces the whole state by copying the current value, so any field a change
     * does not name keeps its value.
     */
    private val _uiState = MutableStateFlow(DashboardUiState())
    val uiState: StateFlow<DashboardUiState> = _uiState.asStateFlow()

    init {
        loadDashboard()
        priceStreamClient.connect(NetworkModule.serverUrl())
        collectDashboardEvents()
        collectWebSocketEvents()
        collectConnectionState()
    }

    // REST fetch with loading flag and error handling
    fun loadDashboard() {
        viewModelScope.launch {
            // The spinner shows only while no pair is set yet, which is the first load; later
            // reloads keep the content on screen and only clear the error.
            _uiState.value = _uiState.value.copy(
                loading = _uiState.value.pair == null,
                error = null
            )
            // On failure the old data stays in place, and botToggling is reset so that a reload
            // started by toggleBot still ends the toggle indicator.
            repository.getDashboard()
                .onSuccess { data ->
                    applyDashboardData(data)
                }
                .onFailure { e ->
                    _uiState.value = _uiState.value.copy(
                        loading = false,
                        botToggling = false,
                        error = e.message ?: "Failed to load dashboard"
                    )
                }
        }
    }

    // REST response mapped to UI state
    private fun applyDashboardData(data: DashboardState) {
        // Only the first configured pair is shown. An empty pairs list falls back to USD_JPY, and
        // a missing price falls back to a default PriceData.
        val instrument = data.strategyConfig.pairs.firstOrNull() ?: "USD_JPY"
        val serverPrice = data.lastPrices[instrument] ?: PriceData()
        // Keep the most recent WebSocket price once one has arrived for the same instrument
        val currentPair = _uiState.value.pair?.takeIf { it.instrument == instrument }
        // A positive live mid takes priority, so a snapshot arriving after a tick does not move
        // the price back. For example, with a live mid of 150.25 and a server mid of 150.10, the
        // screen keeps 150.25. A different instrument or a zero mid uses the server price.
        val effectivePrice = if (currentPair != null && currentPair.price.mid > 0) {
            currentPair.price
        } else {
            serverPrice
        }
        // The position comes from the snapshot, so its unrealizedPl is the server value until the
        // next tick recomputes it.
        _uiState.value = _uiState.value.copy(
            loading = false,
            error = null,
            account = data.account,
            bot = data.bot,
            stats = data.stats,
            alpha = data.alpha,
            pair = PairState(
                instrument = instrument,
                position = data.positions[instrument],
                price = effectivePrice,
                priceDirection = currentPair?.priceDirection ?: PriceDirection.NONE,
                tickSeq = currentPair?.tickSeq ?: 0L
            ),
            strategyConfig = data.strategyConfig,
            botToggling = false
        )
    }

    // WebSocket collection
    private fun collectDashboardEvents() {
        viewModelScope.launch {
            priceStreamClient.dashboardEvents.collect { data ->
                applyDashboardData(data)
            }
        }
    }

    private fun collectWebSocketEvents() {
        viewModelScope.launch {
            // Events of any type other than price are dropped.
            priceStreamClient.events.collect { event ->
                when (event.type) {
                    "price" -> handlePriceEvent(event)
                }
            }
        }
    }

    // Connection state -> UI state
    private fun collectConnectionState() {
        viewModelScope.launch {
            priceStreamClient.isConnected.collect { connected ->
                _uiState.value = _uiState.value.copy(connected = connected)
            }
        }
    }
    // Price event -> update price, spread, priceDirection, unrealizedPl
    private fun handlePriceEvent(event: WsEvent) {
        // Ticks change nothing until a pair exists, and ticks for another instrument change
        // nothing either.
        val instrument = event.instrument ?: return
        val currentState = _uiState.value
        val currentPair = currentState.pair ?: return
        if (instrument != currentPair.instrument) return

        // Fields missing from the event keep their previous values, so a tick without a mid gives
        // direction NONE.
        val midPrice = event.mid ?: currentPair.price.mid

        // 前回midとの大小で方向を判定
        val prevMid = currentPair.price.mid
        val newDirection = when {
            // A previous mid at or below zero means no real price yet, so the first tick shows no
            // direction. For example, a previous mid of 150.10 and a new mid of 150.12 give UP.
            prevMid <= 0 -> PriceDirection.NONE
            midPrice > prevMid -> PriceDirection.UP
            midPrice < prevMid -> PriceDirection.DOWN
            else -> PriceDirection.NONE
        }

        // With no open position this is null, and the account's existing unrealizedPl is used for
        // equity instead.
        val updatedPosition = currentPair.position?.copy(
            unrealizedPl = computeUnrealizedPl(
                currentPair.position,
                midPrice,
                instrument
            )
        )
        // Add unrealized P&L to balance for equity display
        val displayUnrealizedPl = updatedPosition?.unrealizedPl
            ?: currentState.account.unrealizedPl
        // Equity is balance plus the P&L chosen above; for example, a balance of 10000 and a P&L
        // of -12.5 give 9987.5.
        _uiState.value = currentState.copy(
            account = currentState.account.copy(
                unrealizedPl = displayUnrealizedPl,
                equity = currentState.account.balance + displayUnrealizedPl
            ),
            pair = currentPair.copy(
                price = PriceData(
                    bid = event.bid ?: currentPair.price.bid,
                    ask = event.ask ?: currentPair.price.ask,
                    mid = midPrice,
                    spreadPips = event.spreadPips ?: currentPair.price.spreadPips
                ),
                position = updatedPosition ?: currentPair.position,
                priceDirection = newDirection,
                tickSeq = ++_tickSeq  // incremented on every tick
            )
        )
    }

    private fun computeUnrealizedPl(
        pos: Position,
        midPrice: Double,
        instrument: String
    ): Double {
        // A mid at or below zero cannot value the position, so the last known P&L, or zero, is
        // returned.
        if (midPrice <= 0.0) return pos.unrealizedPl ?: 0.0
        // For example, LONG 1000 units entered at 150.00 with a mid of 151.00 give 1000 × 1.00 /
        // 151.00 ≈ 6.62 for a JPY pair, and 1000 for any other pair.
        val isJpy = instrument.contains("JPY")
        // Any side other than LONG is valued as short.
        val priceDiff = if (pos.side == "LONG") {
            midPrice - pos.entryPrice
        } else {
            pos.entryPrice - midPrice
        }
        // JPY pairs: P&L in JPY must be divided by rate to get USD
        return if (isJpy) pos.units * priceDiff / midPrice else pos.units * priceDiff
    }
    // Bot toggle with separate loading indicator
    fun toggleBot() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(botToggling = true)
            // Any status other than active starts the bot.
            val result = if (_uiState.value.bot.status == "active") {
                repository.stopBot()
            } else {
                repository.startBot()
            }
            // botToggling stays true until loadDashboard applies fresh data or fails, which resets
            // it.
            result.onSuccess {
                // Refresh dashboard to get updated bot status
                loadDashboard()
            }.onFailure { e ->
                _uiState.value = _uiState.value.copy(
                    botToggling = false,
                    error = e.message ?: "Failed to toggle bot"
                )
            }
        }
    }

    // Re-sync REST data on screen resume
    fun onResume() {
        // The stream reconnects only when it reports being disconnected, while the REST reload
        // always runs to catch up on what changed during the pause.
        if (!priceStreamClient.isConnected.value) {
            priceStreamClient.reconnect()
        }
        loadDashboard()
    }

    /**
     * Connects to the given URL, whereas init connects to NetworkModule.serverUrl().
     */
    fun connectWebSocket(serverUrl: String) {
        priceStreamClient.connect(serverUrl)
    }

    override fun onCleared() {
        super.onCleared()
        // Closes the connection that init opened once the view model is no longer used.
        priceStreamClient.disconnect()
    }
}
