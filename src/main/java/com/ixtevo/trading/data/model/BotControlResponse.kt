/*
 * Wraps a single status string.
 */
package com.ixtevo.trading.data.model

/**
 * The status has no default, so callers must pass it.
 */
data class BotControlResponse(
    val status: String
)
