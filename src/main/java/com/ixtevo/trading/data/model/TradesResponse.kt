/*
 * Pairs trade records with their summary, plus hasMore and a nullable nextBefore read from
 * snake_case JSON keys.
 */
package com.ixtevo.trading.data.model

import com.google.gson.annotations.SerializedName

data class TradesResponse(
    val trades: List<TradeRecord>,
    val summary: TradeSummary,
    @SerializedName("has_more")  val hasMore: Boolean = false,
    @SerializedName("next_before") val nextBefore: String? = null,
)
