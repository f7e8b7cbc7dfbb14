/*
 * Aggregates profit, pips and win, loss and breakeven counts over trades; every field defaults to
 * zero.
 */
package com.ixtevo.trading.data.model

import com.google.gson.annotations.SerializedName

data class TradeSummary(
    @SerializedName("total_pl")    val totalPl: Double = 0.0,
    @SerializedName("total_pips")  val totalPips: Double = 0.0,
    val count: Int = 0,
    val wins: Int = 0,
    val losses: Int = 0,
    val breakeven: Int = 0,
)
