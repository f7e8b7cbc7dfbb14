package com.ixtevo.trading.data.model

import com.google.gson.annotations.SerializedName

/** A server-pushed event (trade or price tick). */
data class WsEvent(
    val type: String,
    // trade fields
    val instrument: String? = null,
    val side: String? = null,
    val units: Int? = null,
    val price: Double? = null,
    val pl: Double? = null,
    val pips: Double? = null,
    val reason: String? = null,
    // price fields
    val bid: Double? = null,
    val ask: Double? = null,
    val mid: Double? = null,
    @SerializedName("spread_pips") val spreadPips: Double? = null,
)
