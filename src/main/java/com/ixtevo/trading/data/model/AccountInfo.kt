/*
 * Holds account money figures read from JSON, with snake_case keys mapped by Gson annotations.
 */
package com.ixtevo.trading.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to 0.0 when the class is built without arguments.
 */
data class AccountInfo(
    val balance: Double = 0.0,
    val equity: Double = 0.0,
    @SerializedName("unrealized_pl") val unrealizedPl: Double = 0.0,
    @SerializedName("margin_used") val marginUsed: Double = 0.0,
    val nav: Double = 0.0
)
