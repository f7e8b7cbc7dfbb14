/*
 * Wraps each dashboard, trade-history and bot-control API call so it returns a Result instead of
 * throwing. Any exception becomes a failure, and no state is kept between calls.
 */
package com.ixtevo.trading.data.repository

import com.ixtevo.trading.data.api.FireflyApi
import com.ixtevo.trading.data.model.BotControlResponse
import com.ixtevo.trading.data.model.BotStatus
import com.ixtevo.trading.data.model.DashboardState
import com.ixtevo.trading.data.model.TradesResponse
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DashboardRepository @Inject constructor(
    private val api: FireflyApi
) {
    suspend fun getDashboard(): Result<DashboardState> = try {
        Result.success(api.getDashboard())
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Each parameter is optional and is passed to the API unchanged, null included.
     */
    suspend fun getTrades(count: Int? = null, before: String? = null, period: String? = null): Result<TradesResponse> = try {
        Result.success(api.getTrades(count, before, period))
    } catch (e: Exception) {
        Result.failure(e)
    }

    suspend fun getBotStatus(): Result<BotStatus> = try {
        Result.success(api.getBotStatus())
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * The server's control response is returned as it is, and no local bot state is updated here.
     */
    suspend fun startBot(): Result<BotControlResponse> = try {
        Result.success(api.startBot())
    } catch (e: Exception) {
        Result.failure(e)
    }

    suspend fun stopBot(): Result<BotControlResponse> = try {
        Result.success(api.stopBot())
    } catch (e: Exception) {
        Result.failure(e)
    }
}
