/*
 * Login reply: session token, user record, and an admin flag, false by default.
 */
package com.ixtevo.trading.data.model

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    val token: String,
    val user: UserInfo,
    @SerializedName("is_admin") val isAdmin: Boolean = false,
)
