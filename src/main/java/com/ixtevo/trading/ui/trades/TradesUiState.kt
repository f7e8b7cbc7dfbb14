/*
 * Holds the trades screen's state: loading flags, an error message, the loaded trades and summary,
 * and the paging cursor and period.
 */
package com.ixtevo.trading.ui.trades

import com.ixtevo.trading.data.model.TradeRecord
import com.ixtevo.trading.data.model.TradeSummary

/**
 * isLoading defaults to true, so the screen shows loading before the first result arrives.
 */
data class TradesUiState(
    val isLoading: Boolean = true,
    val isLoadingMore: Boolean = false,
    val error: String? = null,
    val trades: List<TradeRecord> = emptyList(),
    val summary: TradeSummary = TradeSummary(),
    val hasMore: Boolean = false,
    val nextBefore: String? = null,
    val selectedPeriod: String = "day",
)
