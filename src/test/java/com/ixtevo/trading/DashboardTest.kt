/*
 * Drives the whole app through AppRule: signs in, waits for the dashboard's balance, position
 * side, first mid and Live label, then waits until that first mid is gone. Stop Bot and Start Bot
 * are each checked two ways: by the swapped button label and by the bot status the server holds.
 */
package com.ixtevo.trading

import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DashboardTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun dashboardShowsTheServerLiveAndStopsTheBot() {
        app.signIn("trader@firefly.test")
        app.waitForText("$10,250.75")
        app.waitForText("LONG")
        app.waitForText("151.225")
        app.waitForText("Live")
        // The seeded mid gives way to the stream's ticks.
        app.compose.waitUntil(10_000) { app.compose.onAllNodesWithText("151.225").fetchSemanticsNodes().isEmpty() }
        app.click("Stop Bot")
        app.waitForText("Start Bot")
        assertEquals("stopped", app.server.botStatus())
        app.click("Start Bot")
        app.waitForText("Stop Bot")
        assertEquals("active", app.server.botStatus())
    }
}
