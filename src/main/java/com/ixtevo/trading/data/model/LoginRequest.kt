/*
 * Login body: a required id token and an optional FCM token, null unless given.
 */
package com.ixtevo.trading.data.model

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("id_token") val idToken: String,
    @SerializedName("fcm_token") val fcmToken: String? = null,
)
