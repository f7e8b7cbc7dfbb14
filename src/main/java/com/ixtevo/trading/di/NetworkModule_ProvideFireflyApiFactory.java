/*
 * Supplies FireflyApi by passing a Retrofit obtained from its provider to
 * NetworkModule.INSTANCE.provideFireflyApi and rejecting a null result.
 */
package com.ixtevo.trading.di;

import com.ixtevo.trading.data.api.FireflyApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideFireflyApiFactory implements Factory<FireflyApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideFireflyApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FireflyApi get() {
    // A Retrofit is requested on every get(); whether it is one shared instance depends on the
    // scope of retrofitProvider.
    return provideFireflyApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideFireflyApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideFireflyApiFactory(retrofitProvider);
  }

  public static FireflyApi provideFireflyApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideFireflyApi(retrofit));
  }
}
