/*
 * Provides the app's repositories and the price stream client as single shared instances. Each is
 * built from the network pieces that NetworkModule provides, so all of them work through the same
 * FireflyApi and AuthInterceptor. The stream client also reuses the shared OkHttpClient and Gson.
 */
package com.ixtevo.trading.di

import com.google.gson.Gson
import com.ixtevo.trading.data.api.AuthInterceptor
import com.ixtevo.trading.data.api.FireflyApi
import com.ixtevo.trading.data.repository.AuthRepository
import com.ixtevo.trading.data.repository.DashboardRepository
import com.ixtevo.trading.data.websocket.PriceStreamClient
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideAuthRepository(api: FireflyApi, authInterceptor: AuthInterceptor): AuthRepository =
        AuthRepository(api, authInterceptor)

    @Provides
    @Singleton
    fun provideDashboardRepository(api: FireflyApi): DashboardRepository = DashboardRepository(api)

    @Provides
    @Singleton
    fun providePriceStreamClient(
        okHttpClient: OkHttpClient,
        gson: Gson,
        authInterceptor: AuthInterceptor
    ): PriceStreamClient = PriceStreamClient(okHttpClient, gson, authInterceptor)
}
