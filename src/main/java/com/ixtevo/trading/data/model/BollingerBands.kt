/*
 * Holds Bollinger Band values for Gson, mapping the JSON key bb_width to bbWidth; every field
 * defaults to 0.0.
 */
package com.ixtevo.trading.data.model

import com.google.gson.annotations.SerializedName

data class BollingerBands(
    val sma: Double = 0.0,
    val upper: Double = 0.0,
    val lower: Double = 0.0,
    val std: Double = 0.0,
    @SerializedName("bb_width") val bbWidth: Double = 0.0,
)
