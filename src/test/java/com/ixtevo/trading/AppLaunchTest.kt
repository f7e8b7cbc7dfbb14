/*
 * Checks that a fresh app launch lands on the login screen, by waiting for its button text and
 * then its title.
 */
package com.ixtevo.trading

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppLaunchTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun startsOnTheLoginScreen() {
        app.waitForText("Sign in with Google")
        app.waitForText("Firefly Trading")
    }
}
