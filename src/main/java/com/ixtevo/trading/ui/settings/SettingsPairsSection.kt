/*
 * Renders the bot's trading pairs from the observed settings state, one row per pair with an empty
 * label, or a loading placeholder while the list is empty.
 */
package com.ixtevo.trading.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ixtevo.trading.ui.theme.textSecondary

internal class SettingsPairsSection(
    private val uiState: State<SettingsUiState>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        if (uiState.value.botStatus.pairs.isNotEmpty()) {
            // Underscores in each pair become slashes, so BTC_USDT displays as BTC/USDT.
            uiState.value.botStatus.pairs.forEach { pair ->
                InfoRow("", pair.replace("_", "/"))
            }
        } else {
            Text("Loading...", color = textSecondary, style = MaterialTheme.typography.bodySmall)
        }
    }
}
