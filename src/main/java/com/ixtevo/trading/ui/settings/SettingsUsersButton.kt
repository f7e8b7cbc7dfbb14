/*
 * Draws a full-width users-management button that runs the given navigation callback on tap.
 */
package com.ixtevo.trading.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixtevo.trading.ui.theme.accentBlue

internal class SettingsUsersButton(
    private val onNavigateToUsers: () -> Unit,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // The button is a fixed 48dp high with 12dp rounded corners, and its container uses the
        // accent blue at 15% opacity while the text keeps the full accent colour, giving a tinted
        // look.
        Button(
            onClick = onNavigateToUsers,
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = accentBlue.copy(alpha = 0.15f),
                contentColor = accentBlue,
            ),
        ) {
            // The label begins with an emoji, so its look depends on the device's emoji font.
            Text("👥 Manage Users")
        }
    }
}
