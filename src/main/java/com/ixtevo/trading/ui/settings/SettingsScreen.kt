/*
 * Renders the settings page: a top bar with a back icon, then a scrolling column of cards built
 * from SettingsViewModel's uiState. Bot Status and Trading Pairs are SettingsSection cards whose
 * bodies come from pieces that receive the state holder. A Manage Users button is added when the
 * state says the user is an admin. A red Logout button runs a logout action built from the view
 * model, then the caller's onLogout.
 */
package com.ixtevo.trading.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixtevo.trading.ui.theme.cardSurface
import com.ixtevo.trading.ui.theme.darkBackground
import com.ixtevo.trading.ui.theme.lossRed
import com.ixtevo.trading.ui.theme.textPrimary
import com.ixtevo.trading.ui.theme.textSecondary

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    onNavigateBack: () -> Unit,
    onLogout: () -> Unit,
    onNavigateToUsers: () -> Unit = SettingsScreenEmptyAction,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    // This is kept as a State rather than unwrapped with by, so the holder can be handed to the
    // section pieces. Each reader takes .value where it needs it, as the admin check below does.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Settings", color = textPrimary) },
                // The pieces are called, not passed on: the Compose compiler does not rewrite classes that
                // implement a composable function type, only their @Composable invoke.
                navigationIcon = { SettingsScreenNavigationIcon(onNavigateBack)() },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = darkBackground,
                    navigationIconContentColor = textPrimary,
                ),
            )
        },
        containerColor = darkBackground,
    ) { innerPadding ->
        Column(
            Modifier.fillMaxSize().padding(innerPadding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The trailing (this) passes the Column's ColumnScope on as the receiver of the lambda
            // the piece returns.
            SettingsSection("Bot Status") { SettingsStatusRows(uiState)(this) }
            SettingsSection("Trading Pairs") { SettingsPairsSection(uiState)(this) }
            // This is read inside the Column's content, so a change of isAdmin recomposes the
            // column. Without admin rights nothing on this screen leads to onNavigateToUsers.
            if (uiState.value.isAdmin) {
                SettingsUsersButton(onNavigateToUsers)(this)
            }
            // The action built from the view model runs before onLogout. Whatever that action
            // starts is therefore requested before the caller navigates away from this screen.
            val logout = SettingsLogoutAction(viewModel)
            // A 0.15-alpha lossRed container with full lossRed text marks the button as
            // destructive without a solid red block.
            Button(
                onClick = { logout(); onLogout() },
                modifier = Modifier.fillMaxWidth().height(48.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = lossRed.copy(alpha = 0.15f), contentColor = lossRed),
            ) {
                Text("Logout")
            }
        }
    }
}

@Composable
private fun SettingsSection(title: String, content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = cardSurface),
    ) {
        Column(Modifier.padding(16.dp)) {
            Text(title, color = textPrimary, fontWeight = FontWeight.SemiBold)
            content()
        }
    }
}

/** A label on the left and its value on the right; an empty label leaves only the value. */
@Composable
internal fun InfoRow(label: String, value: String) {
    // The value is measured first because it has no weight. The weighted label then gets the
    // remaining width, which pushes the value to the right edge. A long label wraps instead of the
    // value.
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(label, color = textSecondary, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
        Text(value, color = textPrimary, style = MaterialTheme.typography.bodyMedium)
    }
}
