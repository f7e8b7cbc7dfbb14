/*
 * Wraps content in a MaterialTheme whose dark color scheme is built from the app's fixed palette.
 */
package com.ixtevo.trading.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/**
 * Roles not listed keep darkColorScheme's defaults. The surface and surfaceVariant roles share
 * cardSurface, and the secondary role takes shortOrange.
 */
private val FireflyColorScheme = darkColorScheme(
    primary = accentBlue,
    onPrimary = darkBackground,
    secondary = shortOrange,
    background = darkBackground,
    onBackground = textPrimary,
    surface = cardSurface,
    onSurface = textPrimary,
    surfaceVariant = cardSurface,
    onSurfaceVariant = textSecondary,
    outline = dividerColor,
    error = lossRed,
)

@Composable
fun FireflyTradingTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = FireflyColorScheme, content = content)
}
