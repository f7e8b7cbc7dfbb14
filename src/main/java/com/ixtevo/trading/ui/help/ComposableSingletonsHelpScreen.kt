/*
 * Holds the help screen's section bodies as composable lambdas inside one object, so each value is
 * created once, when the object is first accessed, and the same instance is returned on every
 * later read. Sections typed with a ColumnScope receiver can only be invoked inside a Column. The
 * title, backIcon and content slots take no receiver, or only padding. Three sections are written
 * inline from shared help building blocks, and the other members come from factory functions
 * called during initialization.
 */
package com.ixtevo.trading.ui.help

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Members are initialized in declaration order on first access, so if any factory call throws,
 * initialization of the whole object fails.
 */
object ComposableSingletonsHelpScreen {
    /**
     * helpTitle() runs only once, and its result has no receiver, so it can be passed to any slot
     * that expects a plain composable.
     */
    internal val title: @Composable () -> Unit = helpTitle()

    internal val backIcon: @Composable () -> Unit = helpBackIcon()

    /**
     * Unlike title, about needs a ColumnScope receiver, so callers must invoke it from inside a
     * Column, like the inline sections below.
     */
    internal val about: @Composable ColumnScope.() -> Unit = helpAbout()

    /**
     * The bullets state strict comparisons, so an alpha of exactly 10 is described as FLAT, 12.5
     * as LONG and -11 as SHORT. The ±10 figure also appears in readingTheDashboard, so both
     * strings must change together.
     */
    internal val strategy: @Composable (ColumnScope.() -> Unit) = {
        HelpSubheading(text = "The Core Idea")
        HelpText(text = "GP-Alpha uses Genetic Programming (GP) to discover a trading formula that maps macro-economic features to a directional signal for USD/JPY. Unlike traditional indicator-based strategies, the formula was evolved by testing millions of candidate expressions against historical data and selecting the champion — the one formula that produced the best risk-adjusted returns.")
        Spacer(modifier = Modifier.height(height = 12.dp))
        HelpSubheading(text = "How It Works")
        BulletList(items = arrayOf("Every 5 minutes, the bot fetches the latest macro data from financial markets.", "Three features are computed: Gold Momentum, Rate Momentum, and VIX Level.", "These features are fed into the champion formula — a fixed mathematical expression.", "The formula outputs a raw alpha score. If the score exceeds the dead zone (±10), a trade signal is generated.", "LONG if alpha > +10, SHORT if alpha < -10, FLAT (no trade) if within the dead zone."))
        Spacer(modifier = Modifier.height(height = 8.dp))
        HelpHighlight(text = "The dead zone prevents overtrading. Small alpha scores suggest weak conviction — the bot stays flat and waits for a clearer signal.")
    }

    /**
     * Each feature gets a subheading, a paragraph and a FeatureCard, with a 12.dp spacer between
     * features but none after the last one. The names Gold_Mom, Rate_Mom and VIX_Level must match
     * the labels used in the formula bullets. The strategy section's "Three features" must also
     * match the number of blocks here.
     */
    internal val features: @Composable (ColumnScope.() -> Unit) = {
        HelpSubheading(text = "1. Gold Momentum (Gold_Mom)")
        HelpText(text = "Measures the recent momentum of Gold futures (GC=F). Gold is a safe-haven asset — when investors flee to Gold, it often signals risk-off sentiment that moves currencies like USD/JPY.")
        FeatureCard(name = "Gold_Mom", source = "GC=F (Gold Futures)", type = "Momentum (rate of change)")
        Spacer(modifier = Modifier.height(height = 12.dp))
        HelpSubheading(text = "2. Rate Momentum (Rate_Mom)")
        HelpText(text = "Measures the momentum of the 10-Year US Treasury Yield (^TNX). Rising yields attract capital to USD, strengthening it against JPY. Falling yields suggest the opposite.")
        FeatureCard(name = "Rate_Mom", source = "^TNX (10Y Treasury Yield)", type = "Momentum (rate of change)")
        Spacer(modifier = Modifier.height(height = 12.dp))
        HelpSubheading(text = "3. VIX Level (VIX_Level)")
        HelpText(text = "The current level of the CBOE Volatility Index (^VIX), often called the 'fear gauge'. High VIX signals market stress, which typically triggers safe-haven flows into JPY. Low VIX suggests calm markets and risk appetite.")
        FeatureCard(name = "VIX_Level", source = "^VIX (CBOE Volatility Index)", type = "Current level")
    }

    /**
     * The six bullets walk through the formula steps one by one, and readingTheDashboard also says "the 6
     * intermediate computation steps". Adding or dropping a step here means updating that count
     * too.
     */
    internal val formula: @Composable (ColumnScope.() -> Unit) = {
        HelpText(text = "The formula is a mathematical expression tree with 21 nodes, evolved by DEAP (Distributed Evolutionary Algorithms in Python). It combines the three features using operations like add, multiply, max, abs, tanh, neg, and lag (previous value).")
        Spacer(modifier = Modifier.height(height = 8.dp))
        HelpSubheading(text = "Formula Breakdown")
        HelpText(text = "The dashboard shows 6 intermediate steps of the formula computation:")
        BulletList(items = arrayOf("lag1(Gold_Mom) — Gold momentum from the previous evaluation cycle", "lag1(tanh(VIX)) — Smoothed VIX level from the previous cycle", "Gold + Rate — Sum of Gold and Rate momentums", "Left branch — Result of the abs/neg/lag composition path", "Right branch — Result of the multiply/add composition path", "max2(L, R) — Final output: the maximum of both branches"))
        Spacer(modifier = Modifier.height(height = 8.dp))
        HelpHighlight(text = "Green values are positive (bullish contribution), red values are negative (bearish contribution). The final output determines the trade direction.")
    }

    /**
     * The three subsections follow the dashboard's top, middle and bottom order and are separated
     * by 12.dp spacers. The middle list repeats the "6 intermediate computation steps" count and
     * the ±10 dead zone from the formula and strategy sections.
     */
    internal val readingTheDashboard: @Composable (ColumnScope.() -> Unit) = {
        HelpSubheading(text = "Summary Bar (Top)")
        HelpText(text = "Shows your account Balance, Equity (balance + unrealized), Unrealized P&L from open positions, today's realized Day P&L, and Win/Loss count for the day.")
        Spacer(modifier = Modifier.height(height = 12.dp))
        HelpSubheading(text = "Alpha Signal Card (Middle)")
        HelpText(text = "The heart of the dashboard. Shows:")
        BulletList(items = arrayOf("Feature values — the three macro inputs with color coding", "Formula steps — the 6 intermediate computation steps", "Signal badge — LONG (blue), SHORT (orange), or FLAT (gray)", "Raw output — the numeric alpha score", "Dead zone — the ±10 threshold that must be exceeded for a signal", "Last refresh time — when macro data was last fetched"))
        Spacer(modifier = Modifier.height(height = 12.dp))
        HelpSubheading(text = "Position Card (Bottom)")
        HelpText(text = "Shows the current state of USD/JPY trading:")
        BulletList(items = arrayOf("Instrument name and live mid price with tick flash (green = up, red = down)", "Position details if in a trade: side (LONG/SHORT), units, entry price, and unrealized P&L", "FLAT status when no position is open — waiting for next signal", "Bid/Ask prices and spread in pips"))
    }

    /**
     * Like the other factory-built sections, this is evaluated once at initialization and keeps
     * the ColumnScope receiver.
     */
    internal val realizedPl: @Composable (ColumnScope.() -> Unit) = helpRealizedPl()

    internal val settingsAndUsers: @Composable (ColumnScope.() -> Unit) = helpSettingsAndUsers()

    /**
     * This takes the same ColumnScope-receiver shape as realizedPl and settingsAndUsers, so all
     * three can be placed in a Column the same way.
     */
    internal val liveUpdates: @Composable (ColumnScope.() -> Unit) = helpLiveUpdates()

    /**
     * Receives the PaddingValues it is called with instead of a ColumnScope, so the caller must
     * supply the padding itself.
     */
    internal val content: @Composable (PaddingValues) -> Unit = helpContent()
}
