/*
 * Reports the running flag, mode, strategy, pairs, open position count and drawdown halt flag,
 * with snake_case keys mapped.
 */
package com.ixtevo.trading.data.model

import com.google.gson.annotations.SerializedName

/**
 * The defaults give a stopped practice state with no pairs and no positions.
 */
data class BotStatus(
    val running: Boolean = false,
    val mode: String = "practice",
    val strategy: String = "",
    val pairs: List<String> = emptyList(),
    @SerializedName("open_positions") val openPositions: Int = 0,
    @SerializedName("drawdown_halt") val drawdownHalt: Boolean = false
)
