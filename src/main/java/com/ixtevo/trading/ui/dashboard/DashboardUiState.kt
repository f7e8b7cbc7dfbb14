package com.ixtevo.trading.ui.dashboard

import com.ixtevo.trading.data.model.AccountInfo
import com.ixtevo.trading.data.model.AlphaState
import com.ixtevo.trading.data.model.BotInfo
import com.ixtevo.trading.data.model.DayStats
import com.ixtevo.trading.data.model.StrategyConfig

/**
 * pair stays null until the first dashboard data arrives; alpha is null when the server sends none.
 */
data class DashboardUiState(
    val loading: Boolean = false,
    val error: String? = null,
    val account: AccountInfo = AccountInfo(),
    val bot: BotInfo = BotInfo(),
    val stats: DayStats = DayStats(),
    val alpha: AlphaState? = null,
    val pair: PairState? = null,
    val strategyConfig: StrategyConfig = StrategyConfig(),
    val botToggling: Boolean = false,
    val connected: Boolean = false,
)
