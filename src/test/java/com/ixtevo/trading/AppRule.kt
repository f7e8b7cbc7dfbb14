package com.ixtevo.trading

import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import org.junit.Assert.fail
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowServiceManager
import standin.server.StandInServer

/**
 * Starts the stand-in server, points the app at it, then launches MainActivity as Android would.
 */
class AppRule(minAppVersion: String = "0", tickMillis: Long = 300) : TestRule {
    val server = StandInServer(minAppVersion = minAppVersion, tickMillis = tickMillis)
    val compose = createAndroidComposeRule<MainActivity>()

    override fun apply(base: Statement, description: Description) = object : Statement() {
        override fun evaluate() {
            System.setProperty("firefly.server.url", server.start())
            // This device has no framework Credential Manager (Robolectric's would never answer),
            // so androidx.credentials uses the provider that the manifest names: the stand-in.
            ShadowServiceManager.setServiceAvailability("credential", false)
            try {
                compose.apply(base, description).evaluate()
            } finally {
                System.clearProperty("firefly.server.url")
                System.clearProperty("firefly.google.account")
                server.shutdown()
            }
        }
    }

    fun waitFor(matcher: SemanticsMatcher) =
        compose.waitUntil(15_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    fun waitForText(text: String) = waitFor(hasText(text, substring = true))

    fun click(label: String) {
        waitFor(hasText(label) or hasContentDescription(label))
        compose.onAllNodes(hasText(label) or hasContentDescription(label)).onFirst().performClick()
    }

    fun signIn(email: String) {
        System.setProperty("firefly.google.account", email)
        click("Sign in with Google")
    }
}

/** Runs the main looper until the condition holds, for view models driven outside a screen. */
fun until(condition: () -> Boolean) {
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    fail("condition not met")
}
