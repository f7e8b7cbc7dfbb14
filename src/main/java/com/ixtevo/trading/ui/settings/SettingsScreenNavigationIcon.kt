/*
 * Draws a back-arrow icon button that runs the supplied navigation callback when tapped.
 */
package com.ixtevo.trading.ui.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class SettingsScreenNavigationIcon(
    private val onNavigateBack: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The callback is passed straight through, so a tap does nothing beyond invoking it.
        IconButton(onClick = onNavigateBack) {
            // The content description gives screen readers the label Back.
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
        }
    }
}
