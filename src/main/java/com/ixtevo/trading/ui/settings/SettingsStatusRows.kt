/*
 * Shows the bot's status, mode and open-position count as three labelled rows read from the
 * observed settings state.
 */
package com.ixtevo.trading.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class SettingsStatusRows(
    private val uiState: State<SettingsUiState>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // The running flag maps to the text Active or Stopped.
        InfoRow("Status", if (uiState.value.botStatus.running) "Active" else "Stopped")
        // Mode is upper-cased whatever case the state holds, so live shows as LIVE.
        InfoRow("Mode", uiState.value.botStatus.mode.uppercase())
        InfoRow("Open Positions", uiState.value.botStatus.openPositions.toString())
    }
}
