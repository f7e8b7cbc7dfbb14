/*
 * Carries three numeric inputs, decoded by Gson from snake_case JSON keys.
 */
package com.ixtevo.trading.data.model

import com.google.gson.annotations.SerializedName

/**
 * All three values default to 0.0.
 */
data class AlphaFeatures(
    @SerializedName("gold_mom") val goldMom: Double = 0.0,
    @SerializedName("rate_mom") val rateMom: Double = 0.0,
    @SerializedName("vix_level") val vixLevel: Double = 0.0
)
