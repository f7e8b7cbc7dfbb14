/*
 * Sets up the app-wide dependency graph and injects the application into it. The
 * ApplicationComponentManager builds the component lazily, the first time generatedComponent() is
 * asked for. onCreate asks for it before calling the platform onCreate, so injected fields are
 * ready for any code after super.onCreate() in a subclass.
 */
package com.ixtevo.trading;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The base Hilt's Gradle plugin would generate for FireflyApp: it holds the app-wide component
 * and injects the application before onCreate runs.
 */
public abstract class Hilt_FireflyApp extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * The supplier runs once, when the manager first needs the component, and gives that component
   * this application as its context.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerFireflyApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_FireflyApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    if (!injected) {
      injected = true;
      ((FireflyApp_GeneratedInjector) generatedComponent()).injectFireflyApp(UnsafeCasts.<FireflyApp>unsafeCast(this));
    }
    super.onCreate();
  }
}
