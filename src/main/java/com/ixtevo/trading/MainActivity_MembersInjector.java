/*
 * Sets MainActivity's appEventBus field from a Provider, either through injectMembers or directly
 * through the static injectAppEventBus.
 */
package com.ixtevo.trading;

import com.ixtevo.trading.data.api.AppEventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<AppEventBus> appEventBusProvider;

  public MainActivity_MembersInjector(Provider<AppEventBus> appEventBusProvider) {
    this.appEventBusProvider = appEventBusProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<AppEventBus> appEventBusProvider) {
    return new MainActivity_MembersInjector(appEventBusProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Calls get() on each injection, so whether activities share one bus depends on the provider's
    // scope, not on this class.
    injectAppEventBus(instance, appEventBusProvider.get());
  }

  public static void injectAppEventBus(MainActivity instance, AppEventBus appEventBus) {
    instance.appEventBus = appEventBus;
  }
}
