/*
 * Describes the bot's status, strategy and mode as plain strings.
 */
package com.ixtevo.trading.data.model

import com.google.gson.annotations.SerializedName

/**
 * The defaults are status stopped, mode practice and empty strategy fields.
 */
data class BotInfo(
    val status: String = "stopped",
    val strategy: String = "",
    @SerializedName("strategy_id") val strategyId: String = "",
    val mode: String = "practice"
)
