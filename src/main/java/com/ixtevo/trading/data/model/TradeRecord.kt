/*
 * Records one trade: pair, side, entry and exit prices, units, profit and loss in money and pips,
 * exit reason and times.
 */
package com.ixtevo.trading.data.model

import com.google.gson.annotations.SerializedName

/**
 * Status defaults to closed, and every other field defaults to empty or zero.
 */
data class TradeRecord(
    val pair: String = "",
    val side: String = "",
    val entry: Double = 0.0,
    val exit: Double = 0.0,
    val units: Int = 0,
    val pnl: Double = 0.0,
    @SerializedName("pnl_pips") val pnlPips: Double = 0.0,
    @SerializedName("exit_reason") val exitReason: String = "",
    @SerializedName("entry_time") val entryTime: String = "",
    @SerializedName("exit_time") val exitTime: String = "",
    val status: String = "closed",
    @SerializedName("oanda_trade_id") val oandaTradeId: String = ""
)
