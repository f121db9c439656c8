/*
 * Renders two Home hub card sections, one for history items and one for recommendations, each
 * drawn with HomeHubRecentCard. Each composable reads the adaptive spec, derives spacing and card
 * width from the device class, and maps the stored card mode to a render mode before any layout
 * runs. A header row with a title and a tappable "more" label sits above the cards. On phones the
 * cards scroll sideways in a LazyRow; on other device classes they wrap into a FlowRow. The two
 * differ in heading string, top spacing and how the progress subtitle is built.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import eu.kanade.domain.ui.model.HomeHubRecentCardMode
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.presentation.theme.aurora.adaptive.AuroraDeviceClass
import eu.kanade.presentation.theme.aurora.adaptive.auroraCenteredMaxWidth
import eu.kanade.presentation.theme.aurora.adaptive.rememberAuroraAdaptiveSpec
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.LocalAppHaptics

/**
 * Shows history items with a subtitle built from a single progress number, labelled as an episode
 * for Anime and as a chapter otherwise. Tapping a card passes that item's entryId, which may be
 * null, to onEntryClick.
 */
@Composable
fun HistoryRow(
    items: List<HomeHubHistory>,
    mode: HomeHubRecentCardMode,
    section: HomeHubSection,
    onEntryClick: (Long?) -> Unit,
    onMoreClick: () -> Unit,
) {
    val colors = AuroraTheme.colors
    val haptics = LocalAppHaptics.current
    val adaptiveSpec = rememberAuroraAdaptiveSpec()
    val adaptiveClass = adaptiveSpec.deviceClass
    // The updates width cap is preferred, and the entry width cap is used only when it is null;
    // header and cards both use this value so they line up.
    val gridMaxWidth = adaptiveSpec.updatesMaxWidthDp ?: adaptiveSpec.entryMaxWidthDp
    // Spacing scales with the device class: Phone gets 24/14/128 dp for padding, gap and card
    // width, Tablet 28/16/152 and Desktop 32/18/176.
    val horizontalPadding = when (adaptiveClass) {
        AuroraDeviceClass.Phone -> 24.dp
        AuroraDeviceClass.Tablet -> 28.dp
        AuroraDeviceClass.Desktop -> 32.dp
    }
    val gridGap = when (adaptiveClass) {
        AuroraDeviceClass.Phone -> 14.dp
        AuroraDeviceClass.Tablet -> 16.dp
        AuroraDeviceClass.Desktop -> 18.dp
    }
    val historyCardWidth = when (adaptiveClass) {
        AuroraDeviceClass.Phone -> 128.dp
        AuroraDeviceClass.Tablet -> 152.dp
        AuroraDeviceClass.Desktop -> 176.dp
    }
    // Only phones get the horizontal scroller; tablets and desktops wrap cards onto as many rows
    // as the width allows.
    val useFlowLayout = adaptiveClass != AuroraDeviceClass.Phone
    // Keyed on mode, so the mapping is redone only when the card mode setting changes, not on
    // every recomposition.
    val recentCardRenderMode = remember(mode) {
        when (mode) {
            HomeHubRecentCardMode.CLASSIC -> HomeHubRecentCardRenderMode.ClassicAuroraCard
            HomeHubRecentCardMode.AURORA -> HomeHubRecentCardRenderMode.AuroraPoster
        }
    }
    // Manga and Novel share the chapter label; a new HomeHubSection value would fail to compile
    // here until it is given a label.
    val progressLabel = remember(section) {
        when (section) {
            HomeHubSection.Anime -> AYMR.strings.aurora_episode_number
            HomeHubSection.Manga,
            HomeHubSection.Novel,
            -> AYMR.strings.aurora_chapter_number
        }
    }
    // History uses 24 dp of top spacing, while the recommendations section uses 32 dp.
    Column(modifier = Modifier.padding(top = 24.dp)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .auroraCenteredMaxWidth(gridMaxWidth)
                .padding(horizontal = horizontalPadding),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The title and the "more" label are pushed to opposite ends by SpaceBetween and
            // centred vertically.
            Text(
                text = stringResource(AYMR.strings.aurora_recently_watched),
                color = colors.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = stringResource(AYMR.strings.aurora_more),
                color = colors.accent,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.clickable {
                    // The haptic tap runs before the callback, so feedback still plays even if
                    // onMoreClick navigates away.
                    haptics.softTap()
                    onMoreClick()
                },
            )
        }

        // Fixed 16 dp gap between the header and the cards on every device class.
        Spacer(modifier = Modifier.height(16.dp))

        if (useFlowLayout) {
            // gridGap is used for both directions, so wrapped rows are spaced the same as
            // neighbouring cards.
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .auroraCenteredMaxWidth(gridMaxWidth)
                    .padding(horizontal = horizontalPadding),
                horizontalArrangement = Arrangement.spacedBy(gridGap),
                verticalArrangement = Arrangement.spacedBy(gridGap),
            ) {
                // Every item is composed at once here; nothing is lazy, so the whole list is laid
                // out even if it is long.
                items.forEach { item ->
                    HomeHubRecentCard(
                        renderMode = recentCardRenderMode,
                        title = item.title,
                        coverData = item.coverData,
                        subtitle = stringResource(
                            progressLabel,
                            item.progressNumber.let { progress ->
                                // Whole numbers are shown without a fractional part
                                if (progress % 1.0 == 0.0) progress.toInt().toString() else progress.toString()
                            },
                        ),
                        adaptiveClass = adaptiveClass,
                        onClick = { onEntryClick(item.entryId) },
                        modifier = Modifier.width(historyCardWidth),
                    )
                }
            }
        } else {
            // Padding goes in contentPadding rather than on the modifier, so the first and last
            // cards are inset while scrolled cards can still draw to the row's edges.
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .auroraCenteredMaxWidth(gridMaxWidth),
                contentPadding = PaddingValues(horizontal = horizontalPadding),
                horizontalArrangement = Arrangement.spacedBy(gridGap),
            ) {
                // entryId is the item key, so ids must be unique within the list; a repeated id
                // makes the lazy list fail. The fixed contentType lets compositions be reused
                // between cards.
                items(
                    items = items,
                    key = { it.entryId },
                    contentType = { "home_hub_history_card" },
                ) { item ->
                    HomeHubRecentCard(
                        renderMode = recentCardRenderMode,
                        title = item.title,
                        coverData = item.coverData,
                        subtitle = stringResource(
                            progressLabel,
                            item.progressNumber.let { progress ->
                                if (progress % 1.0 == 0.0) progress.toInt().toString() else progress.toString()
                            },
                        ),
                        adaptiveClass = adaptiveClass,
                        onClick = { onEntryClick(item.entryId) },
                        modifier = Modifier.width(historyCardWidth),
                    )
                }
            }
        }
    }
}

/**
 * Shows recommendation items with a subtitle built from two progress values, numerator then
 * denominator, formatted with an episode string for Anime and a chapter string otherwise. Tapping
 * a card passes its entryId to onEntryClick.
 */
@Composable
fun RecommendationsGrid(
    items: List<HomeHubRecommendation>,
    section: HomeHubSection,
    mode: HomeHubRecentCardMode,
    onEntryClick: (Long?) -> Unit,
    onMoreClick: () -> Unit,
) {
    val colors = AuroraTheme.colors
    val haptics = LocalAppHaptics.current
    val adaptiveSpec = rememberAuroraAdaptiveSpec()
    val adaptiveClass = adaptiveSpec.deviceClass
    // Same width cap rule as the history row, so both sections share one column width on wide
    // screens.
    val gridMaxWidth = adaptiveSpec.updatesMaxWidthDp ?: adaptiveSpec.entryMaxWidthDp
    // These tables match the history row, so cards in both sections have equal size and spacing.
    val horizontalPadding = when (adaptiveClass) {
        AuroraDeviceClass.Phone -> 24.dp
        AuroraDeviceClass.Tablet -> 28.dp
        AuroraDeviceClass.Desktop -> 32.dp
    }
    val gridGap = when (adaptiveClass) {
        AuroraDeviceClass.Phone -> 14.dp
        AuroraDeviceClass.Tablet -> 16.dp
        AuroraDeviceClass.Desktop -> 18.dp
    }
    val recommendationCardWidth = when (adaptiveClass) {
        AuroraDeviceClass.Phone -> 128.dp
        AuroraDeviceClass.Tablet -> 152.dp
        AuroraDeviceClass.Desktop -> 176.dp
    }
    // As in the history row, phones scroll and larger device classes wrap.
    val useFlowLayout = adaptiveClass != AuroraDeviceClass.Phone
    // Same mode mapping as the history row, remembered against mode.
    val recommendationCardRenderMode = remember(mode) {
        when (mode) {
            HomeHubRecentCardMode.CLASSIC -> HomeHubRecentCardRenderMode.ClassicAuroraCard
            HomeHubRecentCardMode.AURORA -> HomeHubRecentCardRenderMode.AuroraPoster
        }
    }
    // These are format strings taking two arguments, unlike the single-number label in the history
    // row.
    val progressLabel = remember(section) {
        when (section) {
            HomeHubSection.Anime -> AYMR.strings.aurora_episode_progress_format
            HomeHubSection.Manga,
            HomeHubSection.Novel,
            -> AYMR.strings.aurora_chapter_progress_format
        }
    }
    // The larger 32 dp top spacing separates this section from the one above it.
    Column(modifier = Modifier.padding(top = 32.dp)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .auroraCenteredMaxWidth(gridMaxWidth)
                .padding(horizontal = horizontalPadding),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Header layout mirrors the history row; only the title string differs.
            Text(
                text = stringResource(AYMR.strings.aurora_recently_added),
                color = colors.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = stringResource(AYMR.strings.aurora_more),
                color = colors.accent,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.clickable {
                    // Haptic feedback fires first, then the caller's handler.
                    haptics.softTap()
                    onMoreClick()
                },
            )
        }

        // Same 16 dp separation between header and cards as the history row.
        Spacer(modifier = Modifier.height(16.dp))

        if (useFlowLayout) {
            // Wrapping layout for tablets and desktops, with equal horizontal and vertical gaps.
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .auroraCenteredMaxWidth(gridMaxWidth)
                    .padding(horizontal = horizontalPadding),
                horizontalArrangement = Arrangement.spacedBy(gridGap),
                verticalArrangement = Arrangement.spacedBy(gridGap),
            ) {
                // Both progress values are converted with toInt before formatting; for example 3
                // and 12 fill the two slots of the format string in that order.
                items.forEach { item ->
                    HomeHubRecentCard(
                        renderMode = recommendationCardRenderMode,
                        title = item.title,
                        coverData = item.coverData,
                        subtitle = stringResource(
                            progressLabel,
                            item.progressNumerator.toInt(),
                            item.progressDenominator.toInt(),
                        ),
                        adaptiveClass = adaptiveClass,
                        onClick = { onEntryClick(item.entryId) },
                        modifier = Modifier.width(recommendationCardWidth),
                    )
                }
            }
        } else {
            // Phone layout: contentPadding keeps the edge cards inset without clipping scrolled
            // content.
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .auroraCenteredMaxWidth(gridMaxWidth),
                contentPadding = PaddingValues(horizontal = horizontalPadding),
                horizontalArrangement = Arrangement.spacedBy(gridGap),
            ) {
                // Keys again come from entryId and must be unique within the list; the content
                // type string differs from the history row's.
                items(
                    items = items,
                    key = { it.entryId },
                    contentType = { "home_hub_recommendation_card" },
                ) { item ->
                    HomeHubRecentCard(
                        renderMode = recommendationCardRenderMode,
                        title = item.title,
                        coverData = item.coverData,
                        subtitle = stringResource(
                            progressLabel,
                            item.progressNumerator.toInt(),
                            item.progressDenominator.toInt(),
                        ),
                        adaptiveClass = adaptiveClass,
                        onClick = { onEntryClick(item.entryId) },
                        modifier = Modifier.width(recommendationCardWidth),
                    )
                }
            }
        }
    }
}
