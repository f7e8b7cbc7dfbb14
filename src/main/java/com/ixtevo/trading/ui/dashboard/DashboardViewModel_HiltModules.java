/*
 * Registers DashboardViewModel with Hilt's view-model lookup. KeyModule adds the view model's
 * fully qualified class name to the key set, and BindsModule puts the view model into a map, typed
 * as ViewModel, under that same string.
 */
package com.ixtevo.trading.ui.dashboard;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class DashboardViewModel_HiltModules {
  private DashboardViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.ixtevo.trading.ui.dashboard.DashboardViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The StringKey must match the string returned by KeyModule.provide() exactly, since both
     * entries identify the view model by that name.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.ixtevo.trading.ui.dashboard.DashboardViewModel")
    public abstract ViewModel binds(DashboardViewModel vm);
  }
}
