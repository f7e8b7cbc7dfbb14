/*
 * Tries three sign-in outcomes through AppRule. An approved account reaches the dashboard with its
 * balance and bot button. A pending one sees the server's refusal text until Dismiss clears it.
 * Tapping sign-in without signIn naming any account gives the no-account error and never shows
 * Balance.
 */
package com.ixtevo.trading

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LoginTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun approvedAccountLandsOnTheDashboard() {
        app.signIn("trader@firefly.test")
        app.waitForText("$10,250.75")
        app.waitForText("Stop Bot")
    }

    @Test
    fun pendingAccountSeesTheServersReasonUntilDismissed() {
        app.signIn("pending@firefly.test")
        app.waitForText("Your account is awaiting admin approval.")
        app.click("Dismiss")
        // Substring match, so no node may hold the phrase even inside a longer text.
        app.compose.onAllNodesWithText("awaiting admin approval", substring = true).assertCountEquals(0)
    }

    @Test
    fun noGoogleAccountOnTheDeviceShowsAnError() {
        app.click("Sign in with Google")
        app.waitForText("No Google account on this device")
        app.compose.onAllNodesWithText("Balance").assertCountEquals(0)
    }
}
