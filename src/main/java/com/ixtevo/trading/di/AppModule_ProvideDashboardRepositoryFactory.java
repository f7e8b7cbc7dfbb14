/*
 * Supplies DashboardRepository to Dagger: get() pulls a FireflyApi from its provider and hands it
 * to the static provideDashboardRepository(), which calls the module and rejects a null result.
 */
package com.ixtevo.trading.di;

import com.ixtevo.trading.data.api.FireflyApi;
import com.ixtevo.trading.data.repository.DashboardRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDashboardRepositoryFactory implements Factory<DashboardRepository> {
  private final Provider<FireflyApi> apiProvider;

  public AppModule_ProvideDashboardRepositoryFactory(Provider<FireflyApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public DashboardRepository get() {
    return provideDashboardRepository(apiProvider.get());
  }

  public static AppModule_ProvideDashboardRepositoryFactory create(
      Provider<FireflyApi> apiProvider) {
    return new AppModule_ProvideDashboardRepositoryFactory(apiProvider);
  }

  public static DashboardRepository provideDashboardRepository(FireflyApi api) {
    // The module method runs on the single AppModule.INSTANCE object rather than on a new module
    // for each call.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDashboardRepository(api));
  }
}
