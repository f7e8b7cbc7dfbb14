/*
 * Supplies the TradesViewModel key string to the injection graph by delegating to
 * TradesViewModel_HiltModules.KeyModule.provide().
 */
package com.ixtevo.trading.ui.trades;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TradesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static TradesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(TradesViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder defers creating the shared, stateless instance until create() first runs, and JVM
   * class initialization makes that creation thread-safe.
   */
  private static final class InstanceHolder {
    private static final TradesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TradesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
