/*
 * A fixed palette, shared by the Material theme below and by screens that import these colors
 * directly instead of reading MaterialTheme.
 */
package com.ixtevo.trading.ui.theme

import androidx.compose.ui.graphics.Color

val darkBackground = Color(0xFF0D1117)
val cardSurface = Color(0xFF161B22)
val dividerColor = Color(0xFF30363D)
val textPrimary = Color(0xFFE6EDF3)
val textSecondary = Color(0xFF8B949E)
val accentBlue = Color(0xFF58A6FF)
val longBlue = Color(0xFF3B82F6)
val shortOrange = Color(0xFFF97316)
val profitGreen = Color(0xFF3FB950)
val lossRed = Color(0xFFF85149)
