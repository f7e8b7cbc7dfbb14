/*
 * Shows the sign-in page and hands control back to the caller once LoginViewModel reports that the
 * user is authenticated. The screen only reads uiState. While isLoading is set, a spinner replaces
 * the button. Otherwise the button starts Google sign-in with the composition's context. An error
 * shows in a card whose Dismiss button clears it through the view model. Success is not handled in
 * the click itself; it arrives later as state and is picked up by the effect.
 */
package com.ixtevo.trading.ui.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixtevo.trading.ui.theme.accentBlue
import com.ixtevo.trading.ui.theme.cardSurface
import com.ixtevo.trading.ui.theme.darkBackground
import com.ixtevo.trading.ui.theme.lossRed
import com.ixtevo.trading.ui.theme.textPrimary
import com.ixtevo.trading.ui.theme.textSecondary

@Composable
fun LoginScreen(
    onLoginSuccess: () -> Unit,
    viewModel: LoginViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects the flow while the lifecycle is at least started, so
    // updates that come in while the app is in the background are picked up on return.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The composition's context is the activity, which the account picker needs.
    val activityContext = LocalContext.current

    // Keyed on isAuthenticated, the effect reruns only when that flag changes, not on every
    // recomposition. onLoginSuccess therefore fires once each time the flag turns true, including
    // on first composition if it is already true.
    LaunchedEffect(uiState.isAuthenticated) {
        if (uiState.isAuthenticated) onLoginSuccess()
    }

    Box(
        modifier = Modifier.fillMaxSize().background(darkBackground).padding(32.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text("Firefly Trading", color = textPrimary, fontSize = 28.sp, fontWeight = FontWeight.Bold)
            Text("GP-Alpha USD/JPY bot", color = textSecondary, style = MaterialTheme.typography.bodyMedium)
            // Replacing the button with the spinner leaves no button to tap, so a second sign-in
            // cannot be started while one is running.
            if (uiState.isLoading) {
                CircularProgressIndicator(color = accentBlue, strokeWidth = 2.dp)
            } else {
                Button(
                    onClick = { viewModel.signInWithGoogle(activityContext) },
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = accentBlue, contentColor = darkBackground),
                ) {
                    Text("Sign in with Google", fontWeight = FontWeight.SemiBold)
                }
            }
            // The error card does not depend on isLoading, so it can show under the spinner as
            // well as under the button.
            uiState.error?.let { error ->
                Card(
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = cardSurface),
                ) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(error, color = lossRed)
                        // Dismiss only clears the message; the user starts a new attempt with the
                        // button.
                        TextButton(onClick = viewModel::clearError, modifier = Modifier.align(Alignment.End)) {
                            Text("Dismiss", color = accentBlue)
                        }
                    }
                }
            }
        }
    }
}
