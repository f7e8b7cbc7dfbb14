/*
 * Pairs a text label with a numeric value, both defaulted.
 */
package com.ixtevo.trading.data.model

data class FormulaStep(
    val label: String = "",
    val value: Double = 0.0,
)
