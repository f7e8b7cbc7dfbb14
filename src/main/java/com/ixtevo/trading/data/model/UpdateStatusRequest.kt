/*
 * Wraps a single status string with no default, so callers must always supply one.
 */
package com.ixtevo.trading.data.model

data class UpdateStatusRequest(val status: String)
