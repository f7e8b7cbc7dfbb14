/*
 * Bundles the feature inputs, a list of FormulaStep entries, the raw output and the resulting
 * signal, with snake_case keys mapped for Gson.
 */
package com.ixtevo.trading.data.model

import com.google.gson.annotations.SerializedName

/**
 * The defaults describe a flat state: signal 0 labelled FLAT, deadZone 10.0 and lastRefresh null.
 */
data class AlphaState(
    val features: AlphaFeatures = AlphaFeatures(),
    @SerializedName("formula_steps") val formulaSteps: List<FormulaStep> = emptyList(),
    @SerializedName("raw_output") val rawOutput: Double = 0.0,
    val signal: Int = 0,
    @SerializedName("signal_label") val signalLabel: String = "FLAT",
    @SerializedName("dead_zone") val deadZone: Double = 10.0,
    @SerializedName("last_refresh") val lastRefresh: String? = null
)
