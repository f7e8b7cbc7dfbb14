/*
 * Strategy settings read through Gson, with SerializedName mapping snake_case JSON keys onto these
 * properties.
 */
package com.ixtevo.trading.data.model

import com.google.gson.annotations.SerializedName

/**
 * Defaults are one position, a maximum drawdown of 0.30, leverage 5.0, a dead zone of 10.0 and a
 * refresh interval of 300.
 */
data class StrategyConfig(
    val id: String = "",
    val name: String = "",
    val pairs: List<String> = emptyList(),
    @SerializedName("max_positions") val maxPositions: Int = 1,
    @SerializedName("max_drawdown_pct") val maxDrawdownPct: Double = 0.30,
    val leverage: Double = 5.0,
    @SerializedName("dead_zone") val deadZone: Double = 10.0,
    @SerializedName("refresh_interval") val refreshInterval: Int = 300
)
