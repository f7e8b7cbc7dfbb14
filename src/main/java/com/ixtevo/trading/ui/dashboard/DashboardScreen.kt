/*
 * Draws the main trading dashboard from a DashboardViewModel's uiState flow. The top bar has a
 * live/offline dot and navigation buttons, and below it is a spinner, an error with Retry, or a
 * scrolling stack of cards. The screen only reads state and forwards actions back to the view
 * model: retry, bot toggle and resume re-sync. The private composables below lay out parts of
 * DashboardUiState and share the DashboardCard, LabeledValue, InfoLine and StepRow helpers.
 */
package com.ixtevo.trading.ui.dashboard

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixtevo.trading.data.model.AlphaState
import com.ixtevo.trading.ui.theme.accentBlue
import com.ixtevo.trading.ui.theme.cardSurface
import com.ixtevo.trading.ui.theme.darkBackground
import com.ixtevo.trading.ui.theme.longBlue
import com.ixtevo.trading.ui.theme.lossRed
import com.ixtevo.trading.ui.theme.profitGreen
import com.ixtevo.trading.ui.theme.shortOrange
import com.ixtevo.trading.ui.theme.textPrimary
import com.ixtevo.trading.ui.theme.textSecondary
import com.ixtevo.trading.ui.trades.formatPl
import com.ixtevo.trading.ui.trades.plColor

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DashboardScreen(
    onNavigateToTrades: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToHelp: () -> Unit,
    viewModel: DashboardViewModel = hiltViewModel(),
) {
    // Collection pauses while the screen's lifecycle is below STARTED and resumes with the current
    // value when it returns.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The view model loads and connects when created, so only later resumes re-sync.
    val firstResume = remember { mutableStateOf(true) }
    // ON_RESUME is also delivered for the resume that first shows the screen, and the flag absorbs
    // it. The flag lives in this composition, so it starts over if the composition is recreated.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        if (firstResume.value) firstResume.value = false else viewModel.onResume()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("Firefly", color = textPrimary, fontWeight = FontWeight.SemiBold)
                        Spacer(Modifier.width(10.dp))
                        Box(Modifier.size(8.dp).background(if (uiState.connected) profitGreen else lossRed, CircleShape))
                        Spacer(Modifier.width(4.dp))
                        Text(
                            if (uiState.connected) "Live" else "Offline",
                            color = textSecondary,
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                },
                actions = {
                    IconButton(onClick = onNavigateToTrades) {
                        Icon(Icons.AutoMirrored.Filled.List, "Trades", tint = textPrimary)
                    }
                    IconButton(onClick = onNavigateToSettings) {
                        Icon(Icons.Filled.Settings, "Settings", tint = textPrimary)
                    }
                    IconButton(onClick = onNavigateToHelp) {
                        Icon(Icons.Filled.Info, "Help", tint = textPrimary)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = darkBackground),
            )
        },
        containerColor = darkBackground,
    ) { innerPadding ->
        val pair = uiState.pair
        // Branch order matters. Loading wins even when old data exists; next, a missing pair shows
        // the error, or No data, with Retry; only then are the cards drawn. For example, with
        // loading false, pair null and error "Timeout", the screen shows Timeout and a Retry
        // button that calls loadDashboard.
        when {
            uiState.loading -> Box(Modifier.fillMaxSize().padding(innerPadding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = accentBlue, strokeWidth = 2.dp)
            }
            pair == null -> Column(
                Modifier.fillMaxSize().padding(innerPadding),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(uiState.error ?: "No data", color = lossRed)
                TextButton(onClick = viewModel::loadDashboard) { Text("Retry", color = accentBlue) }
            }
            else -> Column(
                Modifier.fillMaxSize().padding(innerPadding).verticalScroll(rememberScrollState()).padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // When data is present, an error appears as a small line above the cards instead
                // of replacing them.
                uiState.error?.let { Text(it, color = lossRed, style = MaterialTheme.typography.bodySmall) }
                SummaryBar(uiState)
                BotControl(uiState, onToggle = viewModel::toggleBot)
                // The alpha card is left out when the view model has no alpha state.
                uiState.alpha?.let { AlphaCard(it) }
                PositionCard(pair)
            }
        }
    }
}

@Composable
private fun SummaryBar(state: DashboardUiState) {
    DashboardCard {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            LabeledValue("Balance", money(state.account.balance))
            LabeledValue("Equity", money(state.account.equity))
            LabeledValue("Unrealized", formatPl(state.account.unrealizedPl), plColor(state.account.unrealizedPl))
            LabeledValue("Day P&L", formatPl(state.stats.dayPl), plColor(state.stats.dayPl))
            LabeledValue("W/L", "${state.stats.wins}/${state.stats.losses}")
        }
    }
}

@Composable
private fun BotControl(state: DashboardUiState, onToggle: () -> Unit) {
    val active = state.bot.status == "active"
    DashboardCard {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("Bot: ${state.bot.status}", color = if (active) profitGreen else textSecondary, fontWeight = FontWeight.SemiBold)
                // The mode is upper-cased for display, so strategy "trend" with mode "paper" reads
                // "trend · PAPER".
                Text(
                    "${state.bot.strategy} · ${state.bot.mode.uppercase()}",
                    color = textSecondary,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            Button(
                onClick = onToggle,
                enabled = !state.botToggling,
                colors = ButtonDefaults.buttonColors(containerColor = if (active) lossRed else profitGreen),
            ) {
                if (state.botToggling) {
                    CircularProgressIndicator(Modifier.size(16.dp), color = textPrimary, strokeWidth = 2.dp)
                } else {
                    Text(if (active) "Stop Bot" else "Start Bot")
                }
            }
        }
    }
}

@Composable
private fun AlphaCard(alpha: AlphaState) {
    // Only the exact labels LONG and SHORT get their own colours; any other label is drawn in the
    // secondary text colour.
    val signalColor = when (alpha.signalLabel) {
        "LONG" -> longBlue
        "SHORT" -> shortOrange
        else -> textSecondary
    }
    DashboardCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("Alpha Signal", color = textPrimary, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(6.dp))
                // The badge background is the signal colour at 15% opacity, behind the label in
                // full colour.
                Box(
                    Modifier.background(signalColor.copy(alpha = 0.15f), RoundedCornerShape(6.dp))
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                ) {
                    Text(alpha.signalLabel, color = signalColor, fontWeight = FontWeight.Bold)
                }
            }
            SignalOrb(signalColor)
        }
        Spacer(Modifier.height(8.dp))
        StepRow("Gold_Mom", alpha.features.goldMom)
        StepRow("Rate_Mom", alpha.features.rateMom)
        StepRow("VIX_Level", alpha.features.vixLevel)
        // The spacer is added only when steps exist, so an empty list leaves no extra gap.
        if (alpha.formulaSteps.isNotEmpty()) {
            Spacer(Modifier.height(6.dp))
            alpha.formulaSteps.forEach { StepRow(it.label, it.value) }
        }
        Spacer(Modifier.height(6.dp))
        // Raw output is shown with two decimals, so 1.234 shows as 1.23. The dead zone has one
        // decimal, so 0.5 shows as ±0.5.
        InfoLine("Raw output", "%.2f".format(alpha.rawOutput))
        InfoLine("Dead zone", "±%.1f".format(alpha.deadZone))
        InfoLine("Last refresh", alpha.lastRefresh ?: "—")
    }
}

@Composable
private fun SignalOrb(color: Color) {
    val transition = rememberInfiniteTransition(label = "orb")
    val coreAlpha = transition.animateFloat(0.45f, 0.9f, infiniteRepeatable(tween(1600), RepeatMode.Reverse), label = "coreAlpha")
    val coreRadius = transition.animateFloat(0.3f, 0.4f, infiniteRepeatable(tween(1600), RepeatMode.Reverse), label = "coreRadius")
    val ring1Angle = transition.animateFloat(0f, 360f, infiniteRepeatable(tween(6000, easing = LinearEasing)), label = "ring1")
    val ring2Angle = transition.animateFloat(360f, 0f, infiniteRepeatable(tween(9000, easing = LinearEasing)), label = "ring2")
    // The State holders, not their current values, are passed in, so the lambda remembered for a
    // colour can stay the same across frames; a new colour builds a new lambda.
    val draw = remember(color) { SignalOrbDrawLambda(color, coreAlpha, coreRadius, ring1Angle, ring2Angle) }
    Canvas(Modifier.size(72.dp), onDraw = draw)
}

@Composable
private fun PositionCard(pair: PairState) {
    // Instruments containing JPY use three decimals and all others use five, so USD_JPY at 151.2
    // shows as 151.200 and EUR_USD at 1.0845 as 1.08450. The same format covers entry, bid and
    // ask.
    val jpy = "JPY" in pair.instrument
    val fmt = if (jpy) "%.3f" else "%.5f"
    // The mid price is tinted by the last tick's direction: green for up, red for down, and plain
    // for NONE.
    val tickColor = when (pair.priceDirection) {
        PriceDirection.UP -> profitGreen
        PriceDirection.DOWN -> lossRed
        PriceDirection.NONE -> textPrimary
    }
    DashboardCard {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(pair.instrument.replace("_", "/"), color = textPrimary, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
            Text(fmt.format(pair.price.mid), color = tickColor, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.height(6.dp))
        val position = pair.position
        if (position != null) {
            InfoLine("Side", position.side)
            InfoLine("Units", position.units.toString())
            InfoLine("Entry", fmt.format(position.entryPrice))
            // A null unrealized P&L is shown as zero.
            val pl = position.unrealizedPl ?: 0.0
            InfoLine("Unrealized P&L", formatPl(pl), plColor(pl))
        } else {
            Text("FLAT — waiting for next signal", color = textSecondary, style = MaterialTheme.typography.bodySmall)
        }
        Spacer(Modifier.height(6.dp))
        InfoLine("Bid / Ask", "${fmt.format(pair.price.bid)} / ${fmt.format(pair.price.ask)}")
        // The spread is shown with one decimal, so 0.84 shows as 0.8 pips.
        InfoLine("Spread", "%.1f pips".format(pair.price.spreadPips))
    }
}

@Composable
private fun DashboardCard(content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = cardSurface),
    ) {
        Column(Modifier.padding(14.dp), content = content)
    }
}

@Composable
private fun LabeledValue(label: String, value: String, color: Color = textPrimary) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(label, color = textSecondary, style = MaterialTheme.typography.labelSmall)
        Text(value, color = color, fontWeight = FontWeight.SemiBold, fontSize = 13.sp)
    }
}

@Composable
private fun StepRow(label: String, value: Double) {
    InfoLine(label, "%+.4f".format(value), plColor(value))
}

@Composable
private fun InfoLine(label: String, value: String, color: Color = textPrimary) {
    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
        Text(label, color = textSecondary, style = MaterialTheme.typography.bodySmall, modifier = Modifier.weight(1f))
        Text(value, color = color, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * Formats with two decimals and grouping in the default locale, so 1234.5 shows as $1,234.50 in an
 * English locale; a negative keeps its sign after the dollar, as in $-50.00.
 */
private fun money(value: Double) = "$%,.2f".format(value)
