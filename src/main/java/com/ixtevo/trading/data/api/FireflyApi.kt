/*
 * Retrofit interface for the backend's REST endpoints: login, health, bot control, dashboard,
 * trade history, FCM token registration and admin user management. Every call is a suspend
 * function returning the parsed body, so Retrofit throws HttpException on a non-2xx status. Map
 * return types leave those responses untyped.
 */
package com.ixtevo.trading.data.api

import com.ixtevo.trading.data.model.BotControlResponse
import com.ixtevo.trading.data.model.BotStatus
import com.ixtevo.trading.data.model.DashboardState
import com.ixtevo.trading.data.model.LoginRequest
import com.ixtevo.trading.data.model.LoginResponse
import com.ixtevo.trading.data.model.TradesResponse
import com.ixtevo.trading.data.model.UpdateStatusRequest
import com.ixtevo.trading.data.model.UsersResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface FireflyApi {

    @POST("api/auth/login")
    suspend fun login(@Body request: LoginRequest): LoginResponse

    @GET("api/health")
    suspend fun health(): Map<String, String>

    @GET("api/bot/status")
    suspend fun getBotStatus(): BotStatus

    @POST("api/bot/start")
    suspend fun startBot(): BotControlResponse

    @POST("api/bot/stop")
    suspend fun stopBot(): BotControlResponse

    @GET("api/dashboard")
    suspend fun getDashboard(): DashboardState

    /**
     * Retrofit leaves out null query parameters, so getTrades() with no arguments sends no count,
     * before or period.
     */
    @GET("api/trades")
    suspend fun getTrades(
        @Query("count") count: Int? = null,
        @Query("before") before: String? = null,
        @Query("period") period: String? = null
    ): TradesResponse

    @POST("api/auth/fcm-token")
    suspend fun registerFcmToken(@Body body: Map<String, String>): Map<String, String>

    /**
     * The admin endpoints below are distinct server paths under api/admin.
     */
    @GET("api/admin/users")
    suspend fun getUsers(): UsersResponse

    /**
     * The email fills the path segment, and Retrofit percent-encodes it by default because encoded
     * is not set.
     */
    @PUT("api/admin/users/{email}/status")
    suspend fun updateUserStatus(
        @Path("email") email: String,
        @Body body: UpdateStatusRequest
    ): Map<String, Any>

    @DELETE("api/admin/users/{email}")
    suspend fun deleteUser(@Path("email") email: String): Map<String, String>
}
