/*
 * An open position read through Gson, with SerializedName mapping snake_case JSON keys onto these
 * properties.
 */
package com.ixtevo.trading.data.model

import com.google.gson.annotations.SerializedName

/**
 * Unrealized profit or loss may be null.
 */
data class Position(
    val side: String,
    @SerializedName("entry_price") val entryPrice: Double,
    val units: Int,
    @SerializedName("oanda_trade_id") val oandaTradeId: String = "",
    @SerializedName("entry_time") val entryTime: String = "",
    @SerializedName("unrealized_pl") val unrealizedPl: Double? = null
)
