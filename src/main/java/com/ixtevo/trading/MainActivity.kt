/*
 * Hosts the whole Compose UI: a navigation graph that starts at login, with an update-required
 * dialog layered over it. appEventBus is injected during super.onCreate(). The activity then
 * collects the bus's updateRequired flow into Compose state. Any non-null value shows the dialog,
 * and setting it back to null hides the dialog.
 */
package com.ixtevo.trading

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.ixtevo.trading.data.api.AppEventBus
import com.ixtevo.trading.data.api.UpdateRequiredEvent
import com.ixtevo.trading.ui.dashboard.DashboardScreen
import com.ixtevo.trading.ui.help.HelpScreen
import com.ixtevo.trading.ui.login.LoginScreen
import com.ixtevo.trading.ui.settings.SettingsScreen
import com.ixtevo.trading.ui.theme.FireflyTradingTheme
import com.ixtevo.trading.ui.trades.TradesScreen
import com.ixtevo.trading.ui.users.UsersScreen
import javax.inject.Inject
import kotlinx.coroutines.launch

class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var appEventBus: AppEventBus

    /**
     * This is observable Compose state, so an assignment from the collector or a button recomposes
     * the dialog; a newer event replaces one still on screen.
     */
    private var updateRequired by mutableStateOf<UpdateRequiredEvent?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bus does not replay, so it is collected while the activity is shown.
        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and starts again on the next
            // start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                appEventBus.updateRequired.collect { updateRequired = it }
            }
        }
        setContent {
            FireflyTradingTheme {
                FireflyNavHost()
                // Download opens the event's URL in another app but leaves the dialog up; only a
                // dismiss or Later sets the state back to null.
                updateRequired?.let { event ->
                    AlertDialog(
                        onDismissRequest = { updateRequired = null },
                        title = { Text("Update required") },
                        text = { Text(event.message) },
                        confirmButton = {
                            TextButton(onClick = {
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(event.downloadUrl)))
                            }) { Text("Download") }
                        },
                        dismissButton = {
                            TextButton(onClick = { updateRequired = null }) { Text("Later") }
                        },
                    )
                }
            }
        }
    }
}

@Composable
private fun FireflyNavHost() {
    val navController = rememberNavController()
    // Login is the start destination, so every launch begins there.
    NavHost(navController = navController, startDestination = "login") {
        composable("login") {
            // Popping login inclusively leaves dashboard at the bottom of the stack, so Back from
            // the dashboard does not return to the login form.
            LoginScreen(onLoginSuccess = {
                navController.navigate("dashboard") { popUpTo("login") { inclusive = true } }
            })
        }
        composable("dashboard") {
            DashboardScreen(
                onNavigateToTrades = { navController.navigate("trades") },
                onNavigateToSettings = { navController.navigate("settings") },
                onNavigateToHelp = { navController.navigate("help") },
            )
        }
        // The back-only screens pop themselves and return to whichever screen opened them.
        composable("trades") {
            TradesScreen(onNavigateBack = { navController.popBackStack() })
        }
        composable("settings") {
            // Logout pops everything up to the graph itself, so login ends up as the only entry on
            // the back stack.
            SettingsScreen(
                onNavigateBack = { navController.popBackStack() },
                onNavigateToUsers = { navController.navigate("users") },
                onLogout = {
                    navController.navigate("login") { popUpTo(navController.graph.id) { inclusive = true } }
                },
            )
        }
        composable("users") {
            UsersScreen(onNavigateBack = { navController.popBackStack() })
        }
        composable("help") {
            HelpScreen(onNavigateBack = { navController.popBackStack() })
        }
    }
}
