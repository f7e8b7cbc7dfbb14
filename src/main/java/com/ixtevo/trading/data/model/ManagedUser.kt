/*
 * One user record from snake_case JSON, where status starts as "pending" and role as "user", while
 * the approval fields stay null until set.
 */
package com.ixtevo.trading.data.model

import com.google.gson.annotations.SerializedName

data class ManagedUser(
    val email: String = "",
    val name: String = "",
    val status: String = "pending",
    val role: String = "user",
    @SerializedName("first_seen") val firstSeen: String = "",
    @SerializedName("last_login") val lastLogin: String = "",
    @SerializedName("approved_by") val approvedBy: String? = null,
    @SerializedName("approved_at") val approvedAt: String? = null,
)
