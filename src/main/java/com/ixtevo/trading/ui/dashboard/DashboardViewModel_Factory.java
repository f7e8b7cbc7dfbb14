/*
 * Builds DashboardViewModel from a DashboardRepository and a PriceStreamClient. create() stores
 * both providers. get() resolves the repository first and the stream client second, then passes
 * them to newInstance(), which calls the constructor. newInstance() is static, so it can also
 * build the view model from values already in hand.
 */
package com.ixtevo.trading.ui.dashboard;

import com.ixtevo.trading.data.repository.DashboardRepository;
import com.ixtevo.trading.data.websocket.PriceStreamClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  private final Provider<DashboardRepository> repositoryProvider;

  private final Provider<PriceStreamClient> priceStreamClientProvider;

  public DashboardViewModel_Factory(Provider<DashboardRepository> repositoryProvider,
      Provider<PriceStreamClient> priceStreamClientProvider) {
    this.repositoryProvider = repositoryProvider;
    this.priceStreamClientProvider = priceStreamClientProvider;
  }

  @Override
  public DashboardViewModel get() {
    // Nothing is cached here: each call creates a new view model holding whatever instances the
    // two providers return at that moment.
    return newInstance(repositoryProvider.get(), priceStreamClientProvider.get());
  }

  public static DashboardViewModel_Factory create(Provider<DashboardRepository> repositoryProvider,
      Provider<PriceStreamClient> priceStreamClientProvider) {
    return new DashboardViewModel_Factory(repositoryProvider, priceStreamClientProvider);
  }

  public static DashboardViewModel newInstance(DashboardRepository repository,
      PriceStreamClient priceStreamClient) {
    return new DashboardViewModel(repository, priceStreamClient);
  }
}
