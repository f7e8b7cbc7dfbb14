/*
 * Dagger factory for the AuthInterceptor binding. get() resolves the AppEventBus from its provider
 * and passes it to the static method. That method calls NetworkModule.provideAuthInterceptor and
 * throws if the result is null. Callers that already hold a bus can use the static method directly
 * and skip the provider.
 */
package com.ixtevo.trading.di;

import com.ixtevo.trading.data.api.AppEventBus;
import com.ixtevo.trading.data.api.AuthInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideAuthInterceptorFactory implements Factory<AuthInterceptor> {
  private final Provider<AppEventBus> appEventBusProvider;

  public NetworkModule_ProvideAuthInterceptorFactory(Provider<AppEventBus> appEventBusProvider) {
    this.appEventBusProvider = appEventBusProvider;
  }

  @Override
  public AuthInterceptor get() {
    return provideAuthInterceptor(appEventBusProvider.get());
  }

  public static NetworkModule_ProvideAuthInterceptorFactory create(Provider<AppEventBus> appEventBusProvider) {
    return new NetworkModule_ProvideAuthInterceptorFactory(appEventBusProvider);
  }

  public static AuthInterceptor provideAuthInterceptor(AppEventBus appEventBus) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthInterceptor(appEventBus));
  }
}
