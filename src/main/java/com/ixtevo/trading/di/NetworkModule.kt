/*
 * Builds the network stack as shared singletons: an event bus, an AuthInterceptor wired to that
 * bus, an OkHttpClient that runs every call through the interceptor, and a Retrofit instance that
 * turns FireflyApi into a working client against serverUrl(). Dagger resolves the chain in order:
 * bus, interceptor, client, Retrofit, then FireflyApi.
 */
package com.ixtevo.trading.di

import com.google.gson.Gson
import com.ixtevo.trading.BuildConfig
import com.ixtevo.trading.data.api.AppEventBus
import com.ixtevo.trading.data.api.AuthInterceptor
import com.ixtevo.trading.data.api.FireflyApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * The server the app talks to: the system property firefly.server.url when set, else
     * BuildConfig.SERVER_URL. Read when the network client is built; no trailing slash.
     */
    fun serverUrl(): String =
        (System.getProperty("firefly.server.url") ?: BuildConfig.SERVER_URL).trimEnd('/')

    @Provides
    @Singleton
    fun provideAppEventBus(): AppEventBus = AppEventBus()

    @Provides
    @Singleton
    fun provideAuthInterceptor(appEventBus: AppEventBus): AuthInterceptor =
        AuthInterceptor().apply { this.appEventBus = appEventBus }

    @Provides
    @Singleton
    fun provideOkHttpClient(authInterceptor: AuthInterceptor): OkHttpClient =
        OkHttpClient.Builder().addInterceptor(authInterceptor).build()

    @Provides
    @Singleton
    fun provideGson(): Gson = Gson()

    /**
     * serverUrl() strips every trailing slash, so a value ending in two slashes loses both.
     * Exactly one slash is added back here, because Retrofit requires a base URL that ends in a
     * slash.
     */
    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient, gson: Gson): Retrofit =
        Retrofit.Builder()
            .baseUrl(serverUrl() + "/")
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

    @Provides
    @Singleton
    fun provideFireflyApi(retrofit: Retrofit): FireflyApi = retrofit.create(FireflyApi::class.java)
}
