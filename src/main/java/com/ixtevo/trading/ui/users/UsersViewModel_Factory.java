/*
 * Builds UsersViewModel instances for injection from one FireflyApi provider. get() fetches the
 * API object and passes it to newInstance, which calls the constructor.
 */
package com.ixtevo.trading.ui.users;

import com.ixtevo.trading.data.api.FireflyApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UsersViewModel_Factory implements Factory<UsersViewModel> {
  private final Provider<FireflyApi> apiProvider;

  public UsersViewModel_Factory(Provider<FireflyApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public UsersViewModel get() {
    // A new UsersViewModel is built on every call, using whatever the provider returns at that
    // moment.
    return newInstance(apiProvider.get());
  }

  public static UsersViewModel_Factory create(Provider<FireflyApi> apiProvider) {
    return new UsersViewModel_Factory(apiProvider);
  }

  public static UsersViewModel newInstance(FireflyApi api) {
    return new UsersViewModel(api);
  }
}
