/*
 * Builds and draws a horizontally scrollable row of pill-shaped season chips for an anime.
 * resolveAnimeSeasonSwitcherItems turns SeasonAnime entries into AnimeSeasonSwitcherItem values
 * sorted by season number, with labels and a selected flag. AnimeSeasonSwitcherAurora then renders
 * that list and hands the tapped item back through onSeasonSelected.
 */
package eu.kanade.presentation.entries.anime.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import talnerio.domain.anime.SeasonAnime
import eu.kanade.presentation.entries.components.aurora.auroraSpringClick
import eu.kanade.presentation.theme.AuroraTheme

/**
 * The result is ordered by seasonNumber, and entries with equal numbers keep their input order. A
 * season of 3 is labelled "S3", while zero or negative becomes "S1", so several chips can share
 * that label. An item is selected only when its id equals currentAnimeId, so no chip is selected
 * if the current anime is absent from the list.
 */
internal fun resolveAnimeSeasonSwitcherItems(
    currentAnimeId: Long,
    seasonAnimeEntries: List<SeasonAnime>,
): List<AnimeSeasonSwitcherItem> {
    return seasonAnimeEntries
        .sortedBy { it.anime.seasonNumber }
        .map { entry ->
            val season = entry.anime.seasonNumber
            AnimeSeasonSwitcherItem(
                animeId = entry.anime.id,
                label = if (season > 0) "S${season.toInt()}" else "S1",
                selected = entry.anime.id == currentAnimeId,
                seasonAnime = entry,
            )
        }
}

@Composable
fun AnimeSeasonSwitcherAurora(
    items: List<AnimeSeasonSwitcherItem>,
    onSeasonSelected: (AnimeSeasonSwitcherItem) -> Unit,
    modifier: Modifier,
) {
    // With zero or one item there is nothing to switch between, so nothing is drawn.
    if (items.size <= 1) return
    val colors = AuroraTheme.colors
    val scrollState = rememberScrollState()
    Row(
        modifier = modifier.horizontalScroll(scrollState),
        horizontalArrangement = Arrangement.Start,
    ) {
        items.forEach { item ->
            val isSelected = item.selected
            // The selected chip gets an accent gradient and the others a faint surface gradient.
            // Weight and text colour below follow the same flag.
            val backgroundBrush = if (isSelected) {
                Brush.linearGradient(
                    listOf(
                        colors.accent.copy(alpha = 0.24f),
                        colors.accent.copy(alpha = 0.12f),
                    ),
                )
            } else {
                Brush.linearGradient(
                    listOf(
                        colors.surface.copy(alpha = 0.4f),
                        colors.surface.copy(alpha = 0.15f),
                    ),
                )
            }
            val borderColor = if (isSelected) {
                colors.accent.copy(alpha = 0.6f)
            } else {
                colors.divider.copy(alpha = 0.25f)
            }
            // Clipping comes before the background so the gradient fills the rounded pill. Padding
            // comes after the click modifier, so the padded area is also tappable.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(100.dp))
                    .background(brush = backgroundBrush)
                    .border(
                        width = 1.dp,
                        color = borderColor,
                        shape = RoundedCornerShape(100.dp),
                    )
                    .auroraSpringClick { onSeasonSelected(item) }
                    .padding(horizontal = 16.dp, vertical = 8.dp),
            ) {
                Text(
                    text = item.label,
                    fontSize = 14.sp,
                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
                    color = if (isSelected) colors.textPrimary else colors.textSecondary,
                )
            }
            // The spacer follows every chip, including the last, which leaves 8dp of trailing
            // space at the end of the row.
            Spacer(modifier = Modifier.width(8.dp))
        }
    }
}
