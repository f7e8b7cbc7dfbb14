/*
 * Declares one method through which a component injects a FireflyApp instance; SingletonC
 * implements it.
 */
package com.ixtevo.trading;

public interface FireflyApp_GeneratedInjector {
  void injectFireflyApp(FireflyApp fireflyApp);
}
