/*
 * OkHttp interceptor that holds the session's bearer token and admin flag as observable
 * StateFlows. It stamps every request with the app version, and adds an Authorization header while
 * a token is set. A 426 response is reported to the optional AppEventBus, and the response is
 * still returned unchanged.
 */
package com.ixtevo.trading.data.api

import com.ixtevo.trading.BuildConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject

class AuthInterceptor : Interceptor {

    private val _token = MutableStateFlow<String?>(null)
    val token: StateFlow<String?> = _token.asStateFlow()

    private val _isAdmin = MutableStateFlow(false)
    val isAdmin: StateFlow<Boolean> = _isAdmin.asStateFlow()

    /**
     * Set after construction. While it is null, 426 responses are passed through without being
     * reported.
     */
    var appEventBus: AppEventBus? = null

    fun setToken(jwt: String?) {
        _token.value = jwt
    }

    fun setAdmin(admin: Boolean) {
        _isAdmin.value = admin
    }

    /**
     * Resets the admin flag too, so the next session does not inherit it.
     */
    fun clearToken() {
        _token.value = null
        _isAdmin.value = false
    }

    fun isAuthenticated(): Boolean {
        return _token.value != null
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // Read once, so the header uses a single snapshot even if setToken runs at the same time.
        val currentToken = _token.value

        val requestBuilder = original.newBuilder()
            .header("X-App-Version", BuildConfig.VERSION_NAME)

        if (currentToken != null) {
            requestBuilder.header("Authorization", "Bearer $currentToken")
        }

        val response = chain.proceed(requestBuilder.build())

        if (response.code == 426) {
            appEventBus?.let { bus ->
                try {
                    // peekBody copies at most 4096 bytes without consuming the body, so the caller
                    // can still read it. A body that is not a JSON object falls to the catch,
                    // which uses the default texts.
                    val body = JSONObject(response.peekBody(4096).string())
                    bus.emitUpdateRequired(
                        message = body.optString("message", "Please update Example App."),
                        downloadUrl = body.optString("download_url", "https://app.example")
                    )
                } catch (_: Exception) {
                    bus.emitUpdateRequired("Please update Example App.", "https://app.example")
                }
            }
        }

        return response
    }
}
