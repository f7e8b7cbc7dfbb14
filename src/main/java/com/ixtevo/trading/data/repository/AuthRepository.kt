/*
 * Signs a user in through the API with a Google ID token and keeps the returned session token and
 * admin flag in AuthInterceptor, which also answers whether a session exists and is cleared on
 * logout. login first tries to fetch the device's Firebase push token, then sends both tokens,
 * stores the response fields and returns a Result, so network and HTTP errors come back as
 * failures instead of being thrown. registerFcmToken sends a push token on its own and only logs
 * when that fails.
 */
package com.ixtevo.trading.data.repository

import android.util.Log
import com.ixtevo.trading.data.api.AuthInterceptor
import com.ixtevo.trading.data.api.FireflyApi
import com.ixtevo.trading.data.model.LoginRequest
import com.ixtevo.trading.data.model.LoginResponse
import com.google.firebase.messaging.FirebaseMessaging
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.tasks.await
import org.json.JSONObject
import retrofit2.HttpException

@Singleton
class AuthRepository @Inject constructor(
    private val api: FireflyApi,
    private val authInterceptor: AuthInterceptor
) {
    val isAuthenticated: Boolean get() = authInterceptor.isAuthenticated()

    suspend fun login(googleIdToken: String): Result<LoginResponse> {
        return try {
            // Get FCM token for push notifications
            val fcmToken = try {
                FirebaseMessaging.getInstance().token.await()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w(TAG, "Failed to get FCM token: ${e.message}")
                null
            }

            val response = api.login(LoginRequest(googleIdToken, fcmToken = fcmToken))
            // These are set only after the API call returns, so a failed login leaves the
            // interceptor's state unchanged.
            authInterceptor.setToken(response.token)
            authInterceptor.setAdmin(response.isAdmin)
            Result.success(response)
        } catch (e: IOException) {
            Result.failure(e)
        } catch (e: HttpException) {
            val errorBody = try {
                e.response()?.errorBody()?.string()
            } catch (_: Exception) { null }
            // A JSON error body with a non-empty "detail" becomes the failure message, so
            // {"detail":"Invalid token"} yields Exception("Invalid token"). A missing, unreadable
            // or non-JSON body, or one without that field, falls back to the original
            // HttpException.
            val detail = if (errorBody != null) {
                try { JSONObject(errorBody).optString("detail", "") } catch (_: Exception) { "" }
            } else ""
            if (detail.isNotEmpty()) {
                Result.failure(Exception(detail))
            } else {
                Result.failure(e)
            }
        }
    }

    suspend fun registerFcmToken(token: String) {
        try {
            api.registerFcmToken(mapOf("fcm_token" to token))
            Log.d(TAG, "FCM token registered with server")
        } catch (e: IOException) {
            Log.w(TAG, "Failed to register FCM token: ${e.message}")
        } catch (e: HttpException) {
            Log.w(TAG, "Failed to register FCM token: ${e.message}")
        }
    }

    fun logout() {
        authInterceptor.clearToken()
    }

    companion object {
        private const val TAG = "AuthRepository"
    }
}
