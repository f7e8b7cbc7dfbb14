/*
 * Builds PriceStreamClient instances for Dagger from one Provider per constructor argument.
 * create() wraps the three providers in a factory. get() resolves them in the order HTTP client,
 * Gson, auth interceptor and passes them to newInstance(), which calls the constructor directly.
 * newInstance() can also be called on its own when the arguments are already at hand.
 */
package com.ixtevo.trading.data.websocket;

import com.ixtevo.trading.data.api.AuthInterceptor;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class PriceStreamClient_Factory implements Factory<PriceStreamClient> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  public PriceStreamClient_Factory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider, Provider<AuthInterceptor> authInterceptorProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
    this.authInterceptorProvider = authInterceptorProvider;
  }

  @Override
  public PriceStreamClient get() {
    // All three providers are asked again on every call, so whether the client or interceptor is
    // shared depends on how those providers are scoped, not on this factory.
    return newInstance(okHttpClientProvider.get(), gsonProvider.get(), authInterceptorProvider.get());
  }

  public static PriceStreamClient_Factory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider, Provider<AuthInterceptor> authInterceptorProvider) {
    return new PriceStreamClient_Factory(okHttpClientProvider, gsonProvider, authInterceptorProvider);
  }

  public static PriceStreamClient newInstance(OkHttpClient okHttpClient, Gson gson,
      AuthInterceptor authInterceptor) {
    return new PriceStreamClient(okHttpClient, gson, authInterceptor);
  }
}
