/*
 * Shows a scrollable list of trades with realized profit and loss, period filter chips and a
 * summary card, all driven by the uiState of TradesViewModel. While isLoading is true only a
 * spinner is shown. Otherwise the chips call loadTrades with a period key, the card reads the
 * summary, and the trades are grouped into date sections of a LazyColumn. A derived flag watches
 * the scroll position and calls loadMore near the end of the list. Timestamps are parsed as zoned
 * ISO date-times and shown in the device's default zone; formatPl and plColor are internal so
 * other screens in the module can share them.
 */
package com.ixtevo.trading.ui.trades

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixtevo.trading.data.model.TradeRecord
import com.ixtevo.trading.data.model.TradeSummary
import com.ixtevo.trading.ui.theme.accentBlue
import com.ixtevo.trading.ui.theme.cardSurface
import com.ixtevo.trading.ui.theme.darkBackground
import com.ixtevo.trading.ui.theme.dividerColor
import com.ixtevo.trading.ui.theme.longBlue
import com.ixtevo.trading.ui.theme.lossRed
import com.ixtevo.trading.ui.theme.profitGreen
import com.ixtevo.trading.ui.theme.shortOrange
import com.ixtevo.trading.ui.theme.textPrimary
import com.ixtevo.trading.ui.theme.textSecondary
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Read once, when this file's top-level properties are first initialized, so both date helpers
 * below keep using that zone even if the device zone changes later in the process.
 */
private val displayZone: ZoneId = ZoneId.systemDefault()
/**
 * No Locale is given, so the AM/PM marker follows the JVM default locale, unlike the date label,
 * which is pinned to US English.
 */
private val timeFormatter = DateTimeFormatter.ofPattern("h:mm a")
/**
 * The label carries a weekday, month and day but no year, and groupByDate uses it as its grouping
 * key.
 */
private val dateLabelFormatter = DateTimeFormatter.ofPattern("EEEE, MMM d", Locale.US)

/**
 * Keys are what loadTrades receives and what selectedPeriod is compared against. A
 * selectedPeriod not listed here leaves no chip highlighted.
 */
private val periodFilters = listOf(
    "day" to "Day",
    "week" to "Week",
    "month" to "Month",
    "ytd" to "YTD",
    "year" to "Year",
    "all" to "All",
)

/**
 * TopAppBar is experimental Material3 API, so the opt-in is needed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TradesScreen(
    onNavigateBack: () -> Unit,
    viewModel: TradesViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()

    // Counts every lazy item (date headers, the loading spinner and the trailing spacer), not just
    // trades. With 30 items and the last visible index at 25, 25 >= 25 is true, so it asks for
    // more when hasMore is true and no page is already loading. An empty list also passes, because
    // 0 is at least a negative threshold.
    val shouldLoadMore by remember {
        derivedStateOf {
            val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            lastVisible >= listState.layoutInfo.totalItemsCount - 5
                && uiState.hasMore && !uiState.isLoadingMore
        }
    }
    // Keyed on the boolean, so loadMore runs only when the flag changes to true; a flag that stays
    // true does not call it again.
    LaunchedEffect(shouldLoadMore) {
        if (shouldLoadMore) viewModel.loadMore()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text(
                            "Realized P&L",
                            color = textPrimary,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        // Subtitle is hidden while loading and whenever the count is zero or less.
                        if (uiState.summary.count > 0 && !uiState.isLoading) {
                            Text(
                                "${uiState.summary.count} trades",
                                color = textSecondary,
                                style = MaterialTheme.typography.labelSmall,
                                fontSize = 11.sp,
                            )
                        }
                    }
                },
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
        Box(modifier = Modifier.padding(innerPadding)) {
            // Whenever isLoading is true, the chips, summary and list all leave composition and
            // one centered spinner takes their place.
            when {
                uiState.isLoading -> {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = accentBlue, strokeWidth = 2.dp)
                    }
                }
                else -> {
                    Column(modifier = Modifier.fillMaxSize()) {
                        // Period filter chips
                        PeriodFilterBar(
                            selected = uiState.selectedPeriod,
                            onSelect = viewModel::loadTrades,
                        )

                        // Summary header
                        TradeSummaryCard(
                            summary = uiState.summary,
                            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                        )

                        // Recomputed on every recomposition of this Column; the result is not
                        // remembered.
                        val groupedTrades = groupByDate(uiState.trades)

                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = listState,
                            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
                            verticalArrangement = Arrangement.spacedBy(0.dp),
                        ) {
                            // Lazy item keys must be unique. Header keys stay unique because
                            // groupByDate yields each label once, and each trade's oandaTradeId
                            // must also be unique across the list.
                            groupedTrades.forEach { (dateLabel, trades) ->
                                item(key = "header_$dateLabel") {
                                    DateSectionHeader(dateLabel)
                                }
                                // isEven is passed as false for every row, so every row has a
                                // transparent background.
                                items(trades, key = { it.oandaTradeId }) { trade ->
                                    TradeRow(trade = trade, isEven = false)
                                }
                            }

                            // Appended only while a further page is loading; it and the spacer
                            // below are unkeyed items that still count toward the load-more
                            // threshold.
                            if (uiState.isLoadingMore) {
                                item {
                                    Box(
                                        Modifier.fillMaxWidth().padding(16.dp),
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        CircularProgressIndicator(
                                            color = accentBlue, strokeWidth = 2.dp,
                                            modifier = Modifier.size(24.dp),
                                        )
                                    }
                                }
                            }

                            item { Spacer(Modifier.height(24.dp)) }
                        }
                    }
                }
            }
        }
    }
}

// ---------------------------------------------------------------------------
// Period Filter Bar
// ---------------------------------------------------------------------------

@Composable
private fun PeriodFilterBar(
    selected: String,
    onSelect: (String) -> Unit,
) {
    LazyRow(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Each Pair is destructured into the key passed to onSelect and the label shown.
        items(periodFilters) { (key, label) ->
            val isSelected = key == selected
            val bgColor = if (isSelected) accentBlue.copy(alpha = 0.2f) else cardSurface
            val textColor = if (isSelected) accentBlue else textSecondary
            // Only the selected chip gets a border, drawn with the same 8dp rounded shape that the
            // clip uses.
            val borderMod = if (isSelected) {
                Modifier.border(1.dp, accentBlue.copy(alpha = 0.5f), RoundedCornerShape(8.dp))
            } else {
                Modifier
            }

            Box(
                modifier = Modifier
                    .then(borderMod)
                    .clip(RoundedCornerShape(8.dp))
                    .background(bgColor)
                    .clickable { onSelect(key) }
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    label,
                    color = textColor,
                    fontSize = 13.sp,
                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                )
            }
        }
    }
}

// ---------------------------------------------------------------------------
// Summary Card
// ---------------------------------------------------------------------------

@Composable
private fun TradeSummaryCard(summary: TradeSummary, modifier: Modifier = Modifier) {
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = cardSurface),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
        ) {
            // Zero counts as a gain here: 0.0 shows as "+$0.00" in the profit color.
            SummaryItem(
                "P&L",
                formatPl(summary.totalPl),
                plColor(summary.totalPl),
            )
            SummaryItem(
                "Pips",
                "${if (summary.totalPips >= 0) "+" else ""}${"%.1f".format(summary.totalPips)}",
            )
            SummaryItem(
                "Trades",
                "${summary.count}",
            )
            SummaryItem(
                "W/L",
                "${summary.wins}/${summary.losses}",
                if (summary.wins >= summary.losses) profitGreen else lossRed,
            )
            SummaryItem(
                "Win%",
                if (summary.count > 0) "${"%.0f".format(summary.wins.toDouble() / summary.count * 100)}%" else "\u2014",
            )
        }
    }
}

@Composable
private fun SummaryItem(label: String, value: String, valueColor: Color = textPrimary) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            label,
            color = textSecondary,
            style = MaterialTheme.typography.labelSmall,
        )
        Spacer(Modifier.height(2.dp))
        Text(
            value,
            color = valueColor,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

// ---------------------------------------------------------------------------
// Date Section Header
// ---------------------------------------------------------------------------

@Composable
private fun DateSectionHeader(label: String) {
    // The two dividers take equal weight in the remaining width, so the label sits centered
    // between them.
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 14.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        HorizontalDivider(
            modifier = Modifier.weight(1f),
            color = dividerColor.copy(alpha = 0.4f),
        )
        Text(
            label,
            modifier = Modifier.padding(horizontal = 12.dp),
            color = textSecondary,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.labelSmall,
            fontSize = 11.sp,
        )
        HorizontalDivider(
            modifier = Modifier.weight(1f),
            color = dividerColor.copy(alpha = 0.4f),
        )
    }
}

// ---------------------------------------------------------------------------
// Trade Row
// ---------------------------------------------------------------------------

@Composable
private fun TradeRow(trade: TradeRecord, isEven: Boolean) {
    // Only rows with isEven set get a tinted background.
    val bgColor = if (isEven) cardSurface.copy(alpha = 0.3f) else Color.Transparent
    // A pnl of exactly zero is neither a win nor a loss, so it is drawn in the secondary text
    // color.
    val isWin = trade.pnl > 0
    val isLoss = trade.pnl < 0
    // Any side other than exactly "LONG", including an empty string, gets the short color.
    val sideColor = if (trade.side == "LONG") longBlue else shortOrange
    val plCol = when {
        isWin -> profitGreen; isLoss -> lossRed; else -> textSecondary
    }

    // Pairs containing "JPY" are shown with 3 decimals and all others with 5. For example, 151.2
    // shows as "151.200" and 1.0845 as "1.08450".
    val fmt = if ("JPY" in trade.pair) "%.3f" else "%.5f"

    // Compact time: "2:34 PM"
    val timeStr = formatTradeTime(trade.exitTime.ifEmpty { trade.entryTime })

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(bgColor, RoundedCornerShape(4.dp))
            .padding(horizontal = 10.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Pair + time (stacked)
        Column(modifier = Modifier.weight(1.3f)) {
            // Underscores become slashes, so "EUR_USD" shows as "EUR/USD".
            Text(
                trade.pair.replace("_", "/"),
                color = textPrimary,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )
            Text(
                timeStr,
                color = textSecondary,
                fontSize = 10.sp,
                lineHeight = 14.sp,
            )
        }

        // Side badge
        Box(
            modifier = Modifier
                .background(sideColor.copy(alpha = 0.15f), RoundedCornerShape(4.dp))
                .padding(horizontal = 6.dp, vertical = 2.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                trade.side,
                color = sideColor,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
            )
        }

        Spacer(Modifier.width(10.dp))

        // Entry → Exit
        Column(modifier = Modifier.weight(1.4f), horizontalAlignment = Alignment.End) {
            Text(
                fmt.format(trade.entry),
                color = textSecondary,
                fontSize = 11.sp,
            )
            Text(
                "→ ${fmt.format(trade.exit)}",
                color = textSecondary,
                fontSize = 11.sp,
            )
        }

        Spacer(Modifier.width(10.dp))

        // P&L stacked
        Column(modifier = Modifier.widthIn(min = 60.dp), horizontalAlignment = Alignment.End) {
            Text(
                formatPl(trade.pnl),
                color = plCol,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // Signed like the summary pips, with a "p" suffix; for example, -4.25 shows as "-4.3p"
            // or "-4.2p" depending on how the double rounds.
            Text(
                "${if (trade.pnlPips >= 0) "+" else ""}${"%.1f".format(trade.pnlPips)}p",
                color = plCol.copy(alpha = 0.7f),
                fontSize = 10.sp,
            )
        }
    }
}

// ---------------------------------------------------------------------------
// Helpers
// ---------------------------------------------------------------------------

private fun groupByDate(trades: List<TradeRecord>): List<Pair<String, List<TradeRecord>>> {
    // Trades are not sorted here. A date that shows up again later, after other dates, is merged
    // into its first group rather than starting a new section.
    val byDate = mutableMapOf<String, MutableList<TradeRecord>>()

    for (t in trades) {
        // The exit time is used when present and the entry time otherwise. Trades whose time is
        // blank or fails to parse all fall into one "Unknown" section.
        val dateKey = t.exitTime.ifEmpty { t.entryTime }.let { parseDateLabel(it) }
        byDate.getOrPut(dateKey) { mutableListOf() }.add(t)
    }

    // Groups keep the order in which their dates first appear
    return byDate.toList()
}

private fun parseDateLabel(isoTime: String): String {
    if (isoTime.isBlank()) return "Unknown"
    return try {
        // ZonedDateTime.parse needs an offset or zone in the string. A local date-time without one
        // throws, and the catch below turns that into "Unknown".
        val zdt = ZonedDateTime.parse(isoTime).withZoneSameInstant(displayZone)
        dateLabelFormatter.format(zdt)
    } catch (_: Exception) {
        "Unknown"
    }
}

private fun formatTradeTime(isoTime: String): String {
    // An em dash marks a trade with no time at all.
    if (isoTime.isBlank()) return "—"
    return try {
        val zdt = ZonedDateTime.parse(isoTime).withZoneSameInstant(displayZone)
        timeFormatter.format(zdt)
    } catch (_: Exception) {
        // When parsing fails, the text after "T" is shown raw. For example, a time part of
        // "14:34:07" shows as "14:34" in 24-hour form. A string without "T" shows its first five
        // characters.
        try { isoTime.substringAfter("T").take(5) } catch (_: Exception) { "—" }
    }
}

internal fun formatPl(value: Double): String {
    val sign = if (value >= 0) "+" else ""
    // The sign goes before the dollar sign only for values of zero or more. A negative value keeps
    // the formatter's minus after it, so 1234.5 becomes "+$1,234.50" and -12.5 becomes "$-12.50".
    // Grouping and decimal marks follow the default locale.
    return "$sign\$${"%,.2f".format(value)}"
}

/**
 * Zero maps to the profit color, the same as in formatPl.
 */
internal fun plColor(value: Double): Color = if (value >= 0) profitGreen else lossRed
