/*
 * Builds SettingsViewModel instances for dependency injection. get() takes one dashboard
 * repository, one auth repository and one auth interceptor from the held providers and passes them
 * to newInstance, which calls the constructor. create() only wraps the three providers, so no
 * dependency is fetched until get() runs.
 */
package com.ixtevo.trading.ui.settings;

import com.ixtevo.trading.data.api.AuthInterceptor;
import com.ixtevo.trading.data.repository.AuthRepository;
import com.ixtevo.trading.data.repository.DashboardRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<DashboardRepository> repositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  public SettingsViewModel_Factory(Provider<DashboardRepository> repositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<AuthInterceptor> authInterceptorProvider) {
    this.repositoryProvider = repositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.authInterceptorProvider = authInterceptorProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Each call pulls values from the providers and builds a new SettingsViewModel, so nothing is
    // cached here. The arguments must stay in the constructor's order: repository, auth
    // repository, interceptor.
    return newInstance(repositoryProvider.get(), authRepositoryProvider.get(), authInterceptorProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<DashboardRepository> repositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<AuthInterceptor> authInterceptorProvider) {
    return new SettingsViewModel_Factory(repositoryProvider, authRepositoryProvider, authInterceptorProvider);
  }

  /**
   * Static so code that already holds the three dependencies can build the ViewModel without going
   * through providers.
   */
  public static SettingsViewModel newInstance(DashboardRepository repository,
      AuthRepository authRepository, AuthInterceptor authInterceptor) {
    return new SettingsViewModel(repository, authRepository, authInterceptor);
  }
}
