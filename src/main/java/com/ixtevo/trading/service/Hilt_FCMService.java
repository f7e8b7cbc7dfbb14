/*
 * Injects FCMService's fields once, in onCreate, before the Firebase service's own onCreate runs;
 * the component comes from a ServiceComponentManager that componentManager builds on first use.
 */
package com.ixtevo.trading.service;

import androidx.annotation.CallSuper;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The base Hilt's Gradle plugin would generate for FCMService: it injects the service's fields in
 * onCreate, from the app-wide component.
 */
public abstract class Hilt_FCMService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    // The flag keeps injection to one per instance, and injection runs ahead of super.onCreate so
    // the fields are already set when the base onCreate runs.
    if (!injected) {
      injected = true;
      ((FCMService_GeneratedInjector) generatedComponent()).injectFCMService(UnsafeCasts.<FCMService>unsafeCast(this));
    }
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // Double-checked locking: once the manager exists, the volatile read skips the lock, and the
    // recheck under the lock stops two threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
