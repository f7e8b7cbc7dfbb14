/*
 * Builds AuthRepository instances from a FireflyApi and an AuthInterceptor, each pulled from its
 * own Provider when get is called.
 */
package com.ixtevo.trading.data.repository;

import com.ixtevo.trading.data.api.AuthInterceptor;
import com.ixtevo.trading.data.api.FireflyApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<FireflyApi> apiProvider;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  public AuthRepository_Factory(Provider<FireflyApi> apiProvider,
      Provider<AuthInterceptor> authInterceptorProvider) {
    this.apiProvider = apiProvider;
    this.authInterceptorProvider = authInterceptorProvider;
  }

  @Override
  public AuthRepository get() {
    // Both providers are read on every call, and newInstance always constructs a fresh
    // AuthRepository, so repeated get calls return distinct objects unless a caller caches them.
    return newInstance(apiProvider.get(), authInterceptorProvider.get());
  }

  public static AuthRepository_Factory create(Provider<FireflyApi> apiProvider,
      Provider<AuthInterceptor> authInterceptorProvider) {
    return new AuthRepository_Factory(apiProvider, authInterceptorProvider);
  }

  /**
   * Static path for callers that already hold both dependencies and need no providers.
   */
  public static AuthRepository newInstance(FireflyApi api, AuthInterceptor authInterceptor) {
    return new AuthRepository(api, authInterceptor);
  }
}
