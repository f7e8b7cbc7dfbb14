/*
 * Holds a quote's bid, ask, mid and spread in pips, each defaulting to zero.
 */
package com.ixtevo.trading.data.model

import com.google.gson.annotations.SerializedName

data class PriceData(
    val bid: Double = 0.0,
    val ask: Double = 0.0,
    val mid: Double = 0.0,
    @SerializedName("spread_pips") val spreadPips: Double = 0.0
)
