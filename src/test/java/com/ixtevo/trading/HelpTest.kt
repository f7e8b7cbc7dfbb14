/*
 * Signs in, opens Help from the dashboard, waits for two of its section headings, then checks that
 * Back returns to a screen showing Balance.
 */
package com.ixtevo.trading

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class HelpTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun helpOpensFromTheDashboardAndGoesBack() {
        app.signIn("trader@firefly.test")
        app.click("Help")
        app.waitForText("The Core Idea")
        app.waitForText("Reading the Dashboard")
        app.click("Back")
        app.waitForText("Balance")
    }
}
