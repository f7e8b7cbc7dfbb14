/*
 * Builds TradesViewModel instances for injection from a single DashboardRepository provider.
 * create() stores the provider, and get() fetches the repository and constructs the ViewModel
 * through newInstance.
 */
package com.ixtevo.trading.ui.trades;

import com.ixtevo.trading.data.repository.DashboardRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TradesViewModel_Factory implements Factory<TradesViewModel> {
  private final Provider<DashboardRepository> repositoryProvider;

  public TradesViewModel_Factory(Provider<DashboardRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TradesViewModel get() {
    // Every call constructs a new TradesViewModel, and no instance is kept here.
    return newInstance(repositoryProvider.get());
  }

  public static TradesViewModel_Factory create(Provider<DashboardRepository> repositoryProvider) {
    return new TradesViewModel_Factory(repositoryProvider);
  }

  public static TradesViewModel newInstance(DashboardRepository repository) {
    return new TradesViewModel(repository);
  }
}
