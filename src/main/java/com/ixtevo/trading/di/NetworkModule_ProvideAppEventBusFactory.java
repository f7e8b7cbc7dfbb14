/*
 * Supplies AppEventBus from NetworkModule.INSTANCE.provideAppEventBus(), which takes no inputs, so
 * the factory holds no providers and create() returns one shared factory object.
 */
package com.ixtevo.trading.di;

import com.ixtevo.trading.data.api.AppEventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideAppEventBusFactory implements Factory<AppEventBus> {
  @Override
  public AppEventBus get() {
    return provideAppEventBus();
  }

  public static NetworkModule_ProvideAppEventBusFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppEventBus provideAppEventBus() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAppEventBus());
  }

  /**
   * The holder class loads only when create() first reads INSTANCE, so that shared factory is
   * built lazily and once, under JVM class initialization.
   */
  private static final class InstanceHolder {
    private static final NetworkModule_ProvideAppEventBusFactory INSTANCE = new NetworkModule_ProvideAppEventBusFactory();
  }
}
