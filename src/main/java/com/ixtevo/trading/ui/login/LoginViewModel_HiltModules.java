/*
 * Registers LoginViewModel with Hilt's view-model lookup by adding its class name to the key set
 * and binding the view model, typed as ViewModel, into the map under the same name.
 */
package com.ixtevo.trading.ui.login;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LoginViewModel_HiltModules {
  private LoginViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Must return exactly the StringKey used on binds() below, otherwise the key set and the map
     * name LoginViewModel differently.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.ixtevo.trading.ui.login.LoginViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.ixtevo.trading.ui.login.LoginViewModel")
    public abstract ViewModel binds(LoginViewModel vm);
  }
}
