/*
 * Supplies PriceStreamClient through AppModule.providePriceStreamClient, using the same three
 * inputs that PriceStreamClient_Factory passes to the constructor: OkHttpClient, Gson and
 * AuthInterceptor. get() resolves the providers in that order and calls the static
 * providePriceStreamClient(), which forwards to AppModule.INSTANCE and throws if the module
 * returns null. Which of the two factories a component uses decides whether construction goes
 * through the module method or straight through the constructor.
 */
package com.ixtevo.trading.di;

import com.ixtevo.trading.data.api.AuthInterceptor;
import com.ixtevo.trading.data.websocket.PriceStreamClient;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvidePriceStreamClientFactory implements Factory<PriceStreamClient> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  public AppModule_ProvidePriceStreamClientFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider, Provider<AuthInterceptor> authInterceptorProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
    this.authInterceptorProvider = authInterceptorProvider;
  }

  @Override
  public PriceStreamClient get() {
    return providePriceStreamClient(okHttpClientProvider.get(), gsonProvider.get(), authInterceptorProvider.get());
  }

  public static AppModule_ProvidePriceStreamClientFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider,
      Provider<AuthInterceptor> authInterceptorProvider) {
    return new AppModule_ProvidePriceStreamClientFactory(okHttpClientProvider, gsonProvider, authInterceptorProvider);
  }

  public static PriceStreamClient providePriceStreamClient(OkHttpClient okHttpClient, Gson gson,
      AuthInterceptor authInterceptor) {
    // Only this module path has the null check; PriceStreamClient_Factory.newInstance has none
    // because a constructor cannot return null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePriceStreamClient(okHttpClient, gson, authInterceptor));
  }
}
