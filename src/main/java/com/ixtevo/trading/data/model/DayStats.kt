/*
 * Carries one day's trading totals from snake_case JSON keys, and every field defaults to zero.
 */
package com.ixtevo.trading.data.model

import com.google.gson.annotations.SerializedName

data class DayStats(
    @SerializedName("day_pl") val dayPl: Double = 0.0,
    @SerializedName("day_pips") val dayPips: Double = 0.0,
    @SerializedName("trade_count") val tradeCount: Int = 0,
    val wins: Int = 0,
    val losses: Int = 0,
    @SerializedName("win_rate") val winRate: Double = 0.0,
)
