/*
 * Holds one dashboard snapshot read from JSON: account, bot, day stats, string-keyed positions and
 * prices, strategy settings, and an alpha state that is null when absent.
 */
package com.ixtevo.trading.data.model

import com.google.gson.annotations.SerializedName

data class DashboardState(
    val account: AccountInfo = AccountInfo(),
    val bot: BotInfo = BotInfo(),
    val stats: DayStats = DayStats(),
    val positions: Map<String, Position> = emptyMap(),
    @SerializedName("last_prices") val lastPrices: Map<String, PriceData> = emptyMap(),
    @SerializedName("strategy_config") val strategyConfig: StrategyConfig = StrategyConfig(),
    val alpha: AlphaState? = null,
)
