/*
 * Fills in the api and authInterceptor fields of an FCMService that already exists, since the
 * service is not built through a constructor here. injectMembers() resolves FireflyApi first and
 * then AuthInterceptor, and passes each to a static setter. The setters write straight into the
 * fields, so those fields must stay non-private and visible from this package.
 */
package com.ixtevo.trading.service;

import com.ixtevo.trading.data.api.AuthInterceptor;
import com.ixtevo.trading.data.api.FireflyApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FCMService_MembersInjector implements MembersInjector<FCMService> {
  private final Provider<FireflyApi> apiProvider;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  public FCMService_MembersInjector(Provider<FireflyApi> apiProvider,
      Provider<AuthInterceptor> authInterceptorProvider) {
    this.apiProvider = apiProvider;
    this.authInterceptorProvider = authInterceptorProvider;
  }

  public static MembersInjector<FCMService> create(Provider<FireflyApi> apiProvider,
      Provider<AuthInterceptor> authInterceptorProvider) {
    return new FCMService_MembersInjector(apiProvider, authInterceptorProvider);
  }

  @Override
  public void injectMembers(FCMService instance) {
    injectApi(instance, apiProvider.get());
    injectAuthInterceptor(instance, authInterceptorProvider.get());
  }

  public static void injectApi(FCMService instance, FireflyApi api) {
    // No null check is made here, so whatever the provider returns is stored as is.
    instance.api = api;
  }

  public static void injectAuthInterceptor(FCMService instance, AuthInterceptor authInterceptor) {
    instance.authInterceptor = authInterceptor;
  }
}
