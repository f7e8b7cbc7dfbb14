/*
 * Supplies AuthRepository to Dagger by calling AppModule.INSTANCE.provideAuthRepository with a
 * FireflyApi and an AuthInterceptor taken from the held providers. get() resolves both providers
 * on each call and goes through the static provideAuthRepository(), which callers can also use
 * directly.
 */
package com.ixtevo.trading.di;

import com.ixtevo.trading.data.api.AuthInterceptor;
import com.ixtevo.trading.data.api.FireflyApi;
import com.ixtevo.trading.data.repository.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAuthRepositoryFactory implements Factory<AuthRepository> {
  private final Provider<FireflyApi> apiProvider;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  public AppModule_ProvideAuthRepositoryFactory(Provider<FireflyApi> apiProvider,
      Provider<AuthInterceptor> authInterceptorProvider) {
    this.apiProvider = apiProvider;
    this.authInterceptorProvider = authInterceptorProvider;
  }

  @Override
  public AuthRepository get() {
    return provideAuthRepository(apiProvider.get(), authInterceptorProvider.get());
  }

  public static AppModule_ProvideAuthRepositoryFactory create(Provider<FireflyApi> apiProvider,
      Provider<AuthInterceptor> authInterceptorProvider) {
    return new AppModule_ProvideAuthRepositoryFactory(apiProvider, authInterceptorProvider);
  }

  public static AuthRepository provideAuthRepository(FireflyApi api,
      AuthInterceptor authInterceptor) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null repository fails here instead of being injected.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAuthRepository(api, authInterceptor));
  }
}
