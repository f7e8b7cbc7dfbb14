/*
 * Checks Settings as a plain user and as an admin. A trader sees the pair, the PRACTICE mode and
 * one Active label but no user management, and Logout returns to sign-in. An admin approves a
 * pending user and deletes a rejected one, and each change is checked both on screen and in the
 * server's user records.
 */
package com.ixtevo.trading

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SettingsUsersTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun settingsShowTheBotAndLogoutReturnsToLogin() {
        app.signIn("trader@firefly.test")
        app.click("Settings")
        app.waitForText("USD/JPY")
        app.waitForText("PRACTICE")
        // Exactly one node may read Active.
        app.compose.onAllNodesWithText("Active").assertCountEquals(1)
        // Substring match, because the admin button's text begins with an emoji.
        app.compose.onAllNodesWithText("Manage Users", substring = true).assertCountEquals(0)
        app.click("Logout")
        app.waitForText("Sign in with Google")
    }

    @Test
    fun adminApprovesOneUserAndDeletesAnother() {
        app.signIn("admin@firefly.test")
        app.click("Settings")
        app.click("👥 Manage Users")
        app.waitForText("Pat Pending")
        app.compose.onAllNodesWithText("Approve")[0].performClick()
        // Exact match, so this waits until no node reads just pending.
        app.compose.waitUntil(10_000) { app.compose.onAllNodesWithText("pending").fetchSemanticsNodes().isEmpty() }
        assertEquals("approved", app.server.user("pending@firefly.test")!!["status"].asString)
        // The approval records the admin who gave it.
        assertEquals("admin@firefly.test", app.server.user("pending@firefly.test")!!["approved_by"].asString)
        // Every card has Delete; the fourth is Rex Rejected's.
        app.compose.onAllNodesWithText("Delete")[3].performClick()
        app.compose.waitUntil(10_000) { app.compose.onAllNodesWithText("Rex Rejected").fetchSemanticsNodes().isEmpty() }
        assertNull(app.server.user("rejected@firefly.test"))
    }
}
