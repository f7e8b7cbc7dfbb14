package com.ixtevo.trading

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TradesTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun tradesShowThePeriodAndSwitchWithTheChips() {
        app.signIn("trader@firefly.test")
        app.click("Trades")
        // The stand-in closes a trade every 5 hours: 5 in the last day, 34 in the last week.
        app.waitForText("5 trades")
        app.waitForText("USD/JPY")
        app.click("Week")
        app.waitForText("34 trades")
    }
}
