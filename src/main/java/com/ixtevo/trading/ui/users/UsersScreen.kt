package com.ixtevo.trading.ui.users

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixtevo.trading.data.model.ManagedUser
import com.ixtevo.trading.ui.theme.accentBlue
import com.ixtevo.trading.ui.theme.cardSurface
import com.ixtevo.trading.ui.theme.darkBackground
import com.ixtevo.trading.ui.theme.lossRed
import com.ixtevo.trading.ui.theme.profitGreen
import com.ixtevo.trading.ui.theme.shortOrange
import com.ixtevo.trading.ui.theme.textPrimary
import com.ixtevo.trading.ui.theme.textSecondary

/**
 * Lists the managed users for an admin. A progress bar shows while loading, an error line shows
 * when a request fails, and a lazy list holds one card per user. A card's buttons call
 * UsersViewModel's updateStatus or deleteUser with that user's email. The view model then reloads
 * the list, and the screen recomposes from the new state. This file only reads state and forwards
 * taps; all server work happens in the view model.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UsersScreen(
    onNavigateBack: () -> Unit,
    viewModel: UsersViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Users", color = textPrimary) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = textPrimary)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = darkBackground),
            )
        },
        containerColor = darkBackground,
    ) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding)) {
            // The bar sits above the list rather than replacing it, so the previous users stay
            // visible while a change or a reload runs.
            if (uiState.isLoading) LinearProgressIndicator(Modifier.fillMaxWidth(), color = accentBlue)
            // The error stays on screen until the next request clears it when that request starts.
            uiState.error?.let { Text(it, color = lossRed, modifier = Modifier.padding(12.dp)) }
            LazyColumn(
                contentPadding = PaddingValues(12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Items are keyed by email, so cards keep their identity across reloads. Emails
                // must be unique within the list, because LazyColumn rejects duplicate keys.
                items(uiState.users, key = { it.email }) { user ->
                    UserCard(
                        user = user,
                        onStatus = { status -> viewModel.updateStatus(user.email, status) },
                        onDelete = { viewModel.deleteUser(user.email) },
                    )
                }
            }
        }
    }
}

@Composable
private fun UserCard(user: ManagedUser, onStatus: (String) -> Unit, onDelete: () -> Unit) {
    // Any status other than approved or rejected, such as pending or an unexpected string, gets
    // the orange badge.
    val statusColor = when (user.status) {
        "approved" -> profitGreen
        "rejected" -> lossRed
        else -> shortOrange
    }
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = cardSurface),
    ) {
        Column(Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The weighted name column takes all the free width, which pushes the status badge
                // to the right edge.
                Column(Modifier.weight(1f)) {
                    Text(user.name, color = textPrimary, fontWeight = FontWeight.SemiBold)
                    Text(user.email, color = textSecondary, style = MaterialTheme.typography.bodySmall)
                }
                Box(
                    Modifier.background(statusColor.copy(alpha = 0.15f), RoundedCornerShape(6.dp))
                        .padding(horizontal = 8.dp, vertical = 2.dp),
                ) {
                    Text(user.status, color = statusColor, style = MaterialTheme.typography.labelSmall)
                }
            }
            Text("Role: ${user.role}", color = textSecondary, style = MaterialTheme.typography.labelSmall)
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                // The buttons depend on the status. An approved user shows Reject and Delete, a
                // rejected user shows Approve and Delete, and any other status shows all three.
                if (user.status != "approved") {
                    TextButton(onClick = { onStatus("approved") }) { Text("Approve", color = profitGreen) }
                }
                if (user.status != "rejected") {
                    TextButton(onClick = { onStatus("rejected") }) { Text("Reject", color = shortOrange) }
                }
                // Delete shows whatever the status and acts on a single tap.
                TextButton(onClick = onDelete) { Text("Delete", color = lossRed) }
            }
        }
    }
}
