/*
 * Builds the help page: a scaffold with a back-arrow top bar, whose content is a scrolling column
 * of titled cards, one card per topic. Each topic body is a lambda with a ColumnScope receiver.
 * HelpSection draws the card and its title, then invokes that body inside the card's column. The
 * bodies are built from the small text helpers at the end of the file. The helpX functions only
 * return such lambdas; nothing is drawn until a slot or a HelpSection invokes them. The scaffold's
 * title, icon and content slots, and each section body, take lambdas held in
 * ComposableSingletonsHelpScreen rather than ones written inline.
 */
package com.ixtevo.trading.ui.help

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ixtevo.trading.ui.theme.accentBlue
import com.ixtevo.trading.ui.theme.cardSurface
import com.ixtevo.trading.ui.theme.darkBackground
import com.ixtevo.trading.ui.theme.textPrimary
import com.ixtevo.trading.ui.theme.textSecondary

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HelpScreen(onNavigateBack: () -> Unit) {
    // The top bar and the scaffold both use darkBackground, so the bar blends into the page
    // instead of standing out as a separate strip.
    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposableSingletonsHelpScreen.title,
                navigationIcon = {
                    IconButton(onClick = onNavigateBack, content = ComposableSingletonsHelpScreen.backIcon)
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = darkBackground),
            )
        },
        containerColor = darkBackground,
        content = ComposableSingletonsHelpScreen.content,
    )
}

/**
 * Calling helpTitle() just builds the lambda; the Text is composed later, each time the top bar
 * invokes its title slot.
 */
internal fun helpTitle(): @Composable () -> Unit = {
    Text("Help", color = textPrimary, fontWeight = FontWeight.SemiBold)
}

internal fun helpBackIcon(): @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = textPrimary)
}

/**
 * The ColumnScope receiver lets the body run directly inside HelpSection's column, so the
 * paragraph and the bullets stack top to bottom in the order written.
 */
internal fun helpAbout(): @Composable ColumnScope.() -> Unit = {
    HelpText(text = "Firefly shows the trading bot that runs on your server: its account, today's results, the live USD/JPY price and the alpha signal that decides its trades. Sign in with a Google account that an admin has approved; new accounts wait as pending.")
    BulletList(items = arrayOf("Dashboard — live account, signal and position; start or stop the bot.", "Trades — closed trades and realized P&L by period.", "Settings — bot status, pairs and logout; admins also manage users."))
}

internal fun helpRealizedPl(): @Composable ColumnScope.() -> Unit = {
    HelpText(text = "The list icon on the dashboard opens Realized P&L: the closed trades of a period, newest first, grouped by day.")
    BulletList(items = arrayOf("Chips pick the period: Day, Week, Month, YTD, Year or All.", "The summary shows the period's total P&L, pips, trade count, wins/losses and win rate.", "Older trades load as you scroll to the end of the list."))
}

internal fun helpSettingsAndUsers(): @Composable ColumnScope.() -> Unit = {
    HelpText(text = "Settings shows whether the bot runs, its mode, open positions and trading pairs. Logout returns to the sign-in screen.")
    HelpHighlight(text = "Admins see Manage Users: approve or reject pending accounts, or delete them. Changes apply on the server at once.")
}

internal fun helpLiveUpdates(): @Composable ColumnScope.() -> Unit = {
    BulletList(items = arrayOf("The dot beside the title is green while the live price stream is connected and red while it reconnects.", "Push notifications announce the bot's trades; tapping one opens the app.", "When the server needs a newer app version, a dialog offers the download link."))
}

/**
 * Modifier order matters here. Scaffold padding comes before verticalScroll, so the scroll area
 * starts below the top bar. The 12.dp padding comes after it, so that margin belongs to the
 * scrolled content and moves with it.
 */
internal fun helpContent(): @Composable (PaddingValues) -> Unit = { innerPadding ->
    Column(
        Modifier.fillMaxSize().padding(innerPadding).verticalScroll(rememberScrollState()).padding(12.dp),
    ) {
        // Cards appear top to bottom in this order. A new topic needs one more line here with its
        // title and body.
        HelpSection("About Firefly", ComposableSingletonsHelpScreen.about)
        HelpSection("GP-Alpha Strategy", ComposableSingletonsHelpScreen.strategy)
        HelpSection("The Three Features", ComposableSingletonsHelpScreen.features)
        HelpSection("The Formula", ComposableSingletonsHelpScreen.formula)
        HelpSection("Reading the Dashboard", ComposableSingletonsHelpScreen.readingTheDashboard)
        HelpSection("Realized P&L", ComposableSingletonsHelpScreen.realizedPl)
        HelpSection("Settings and Users", ComposableSingletonsHelpScreen.settingsAndUsers)
        HelpSection("Live Updates", ComposableSingletonsHelpScreen.liveUpdates)
    }
}

@Composable
private fun HelpSection(title: String, content: @Composable ColumnScope.() -> Unit) {
    // The column around the cards has no spacing arrangement, so this bottom padding is the only
    // gap between one card and the next.
    Card(
        modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = cardSurface),
    ) {
        // The title, an 8.dp spacer, then the body lambda. The body's own helpers add their bottom
        // padding below each line.
        Column(Modifier.padding(16.dp)) {
            Text(title, color = accentBlue, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            content()
        }
    }
}

@Composable
internal fun HelpSubheading(text: String) {
    Text(text, color = textPrimary, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(bottom = 4.dp))
}

@Composable
internal fun HelpText(text: String) {
    Text(text, color = textSecondary, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(bottom = 6.dp))
}

/**
 * An empty array draws nothing. Each item gets its own Row with the bullet first; the item text is
 * measured in the width left beside the bullet.
 */
@Composable
internal fun BulletList(items: Array<String>) {
    items.forEach { item ->
        Row(Modifier.padding(bottom = 4.dp)) {
            Text("•  ", color = accentBlue)
            Text(item, color = textSecondary, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

@Composable
internal fun HelpHighlight(text: String) {
    // The tinted background is applied before the inner padding, so the tint fills the 12.dp
    // margin around the text. The 0.12 alpha keeps the accentBlue tint faint against the card
    // surface.
    Text(
        text,
        color = textPrimary,
        style = MaterialTheme.typography.bodyMedium,
        modifier = Modifier.fillMaxWidth().background(accentBlue.copy(alpha = 0.12f), RoundedCornerShape(8.dp)).padding(12.dp),
    )
}

@Composable
internal fun FeatureCard(name: String, source: String, type: String) {
    // The vertical padding comes before the background, so it leaves a 6.dp gap outside the box.
    // The 12.dp padding comes after it, inside the darkBackground box.
    Column(
        Modifier.fillMaxWidth().padding(vertical = 6.dp)
            .background(darkBackground, RoundedCornerShape(8.dp)).padding(12.dp),
    ) {
        Text(name, color = accentBlue, fontWeight = FontWeight.Bold)
        Text("Source: $source", color = textSecondary, style = MaterialTheme.typography.bodySmall)
        Text("Type: $type", color = textSecondary, style = MaterialTheme.typography.bodySmall)
    }
}
