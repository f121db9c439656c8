/*
 * Builds the scrolling body of the manga details screen: a hero section, a stats card, an info
 * card, an action card and an optional suggestions area, stacked in one width-capped column. The
 * caller owns the MutableState and State objects, and this code reads and writes them. The hero
 * and the info card share selectedIds: both toggle single ids, and both can pass each selected id
 * to onSelectionChange and then empty the set. The info card flips firstFlag and secondFlag. The
 * three suggestion states decide whether the suggestion row, a fallback button or nothing follows
 * the action card.
 */
package eu.kanade.presentation.entries.manga

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import eu.kanade.presentation.entries.components.aurora.AuroraSuggestionsRow
import eu.kanade.presentation.entries.components.aurora.auroraSpringClick
import eu.kanade.presentation.entries.manga.components.aurora.MangaActionCard
import eu.kanade.presentation.entries.manga.components.aurora.MangaDetailsSnapshot
import eu.kanade.presentation.entries.manga.components.aurora.MangaHeroContent
import eu.kanade.presentation.entries.manga.components.aurora.MangaInfoCard
import eu.kanade.presentation.entries.manga.components.aurora.MangaStatsCard
import eu.kanade.presentation.entries.translation.AuroraEntryTranslationState
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.presentation.theme.aurora.adaptive.auroraCenteredMaxWidth
import eu.kanade.tachiyomi.ui.entries.manga.MangaScreenModel

import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Every parameter is passed in, so the selection and flags persist as long as the caller keeps
 * them, and writes here trigger recomposition wherever those states are read.
 */
@Composable
internal fun BoxScope.MangaScreenAuroraBoxContent(
    manga: Manga,
    translationState: AuroraEntryTranslationState,
    snapshot: MangaDetailsSnapshot,
    onHeroAction: () -> Unit,
    onHeroSecondary: () -> Unit,
    onHeroSelect: (String) -> Unit,
    onSelectionChange: (String) -> Unit,
    colors: AuroraColors,
    onInfoChange: (String) -> Unit,
    success: MangaScreenModel.State.Success,
    onActionFirst: () -> Unit,
    onActionSecond: () -> Unit,
    onActionThird: () -> Unit,
    onActionFourth: () -> Unit,
    onActionFifth: () -> Unit,
    onSuggestionSelect: (Long) -> Unit,
    onSuggestionsClick: () -> Unit,
    onSuggestionsMore: () -> Unit,
    selectedIds: MutableState<Set<String>>,
    firstFlag: MutableState<Boolean>,
    secondFlag: MutableState<Boolean>,
    showSuggestions: State<Boolean>,
    suggestionsLoaded: State<Boolean>,
    suggestionsEmpty: State<Boolean>,
) {
    // The padding comes before verticalScroll, so the 96dp top and 20dp bottom insets stay fixed
    // around the scrolling viewport and do not scroll with the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 12.dp, top = 96.dp, end = 6.dp, bottom = 20.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A spring with dampingRatio 1f has no overshoot. Height changes therefore settle
        // smoothly, such as when the suggestion area appears or a card grows.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .auroraCenteredMaxWidth(420)
                .animateContentSize(spring(dampingRatio = 1f, stiffness = 200f)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            val notes = manga.notes
            val progress = snapshot.progress
            // The sixth argument is true only when progress is non-null and its percent is
            // non-null. A progress whose percent is null gives false.
            MangaHeroContent(
                manga,
                translationState,
                snapshot,
                notes,
                onHeroAction,
                progress != null && progress.percent != null,
                onHeroSecondary,
                onHeroSelect,
                // Adds or removes a single id from the current selection
                { id: String ->
                    selectedIds.value = if (id in selectedIds.value) selectedIds.value - id else selectedIds.value + id
                },
                selectedIds.value,
                {
                    // Each id goes to onSelectionChange in the set's iteration order, and only
                    // then is the set cleared. For {"a", "b"}, the callback gets "a" and then "b",
                    // and the selection ends up empty. With an empty set, nothing is called.
                    selectedIds.value.forEach(onSelectionChange)
                    selectedIds.value = emptySet()
                },
                { selectedIds.value = emptySet() },
                null,
            )

            // The same gap comes before and after the stats card: 8dp on a dark theme and 16dp on
            // a light one.
            val cardGap = if (colors.isDark) 8.dp else 16.dp
            Spacer(modifier = Modifier.height(cardGap))
            MangaStatsCard(
                snapshot = snapshot,
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(modifier = Modifier.height(cardGap))

            // This card gets the same selection value and the same toggle, commit and clear logic
            // as the hero, so a selection made in either shows in both. The two flag lambdas
            // invert the current value, so each tap flips the flag.
            MangaInfoCard(
                manga,
                translationState,
                onInfoChange,
                firstFlag.value,
                secondFlag.value,
                { firstFlag.value = !firstFlag.value },
                { secondFlag.value = !secondFlag.value },
                selectedIds.value,
                onHeroSelect,
                { id: String ->
                    selectedIds.value = if (id in selectedIds.value) selectedIds.value - id else selectedIds.value + id
                },
                {
                    // This commits the selection the same way the hero does: each id goes to the
                    // callback, and then the set is cleared.
                    selectedIds.value.forEach(onSelectionChange)
                    selectedIds.value = emptySet()
                },
                { selectedIds.value = emptySet() },
                Modifier.fillMaxWidth(),
            )
            // This gap does not use cardGap. On a dark theme it is 12dp, not 8dp, and on a light
            // theme both are 16dp.
            Spacer(modifier = Modifier.height(if (colors.isDark) 12.dp else 16.dp))

            MangaActionCard(
                manga,
                success.trackingCount,
                onActionFirst,
                onActionSecond,
                onActionThird,
                onActionFourth,
                onActionFifth,
                Modifier.fillMaxWidth(),
            )

            // There are four outcomes. If show is false, nothing is added. If loaded, the row
            // appears. If not loaded and not empty, the fallback button appears. If not loaded and
            // empty, nothing is added.
            val show = showSuggestions.value
            if (show) {
                val loaded = suggestionsLoaded.value
                if (loaded) {
                    Spacer(modifier = Modifier.height(16.dp))
                    AuroraSuggestionsRow(
                        suggestions = success.suggestions,
                        onEntryClick = onSuggestionSelect,
                        onViewAllClick = onSuggestionsClick,
                        onViewMoreClick = onSuggestionsMore,
                        modifier = Modifier.fillMaxWidth(),
                    )
                } else if (!suggestionsEmpty.value) {
                    Spacer(modifier = Modifier.height(16.dp))
                    // The dark theme uses translucent white that fades from alpha 0.12 to 0.08.
                    // The light theme uses the accent color, fading from 0.15 to 0.10.
                    val seeMoreGradient = if (colors.isDark) {
                        listOf(
                            Color.White.copy(alpha = 0.12f),
                            Color.White.copy(alpha = 0.08f)
                        )
                    } else {
                        listOf(
                            colors.accent.copy(alpha = 0.15f),
                            colors.accent.copy(alpha = 0.10f),
                        )
                    }
                    val textColor = if (colors.isDark) Color.White else colors.accent
                    // Tapping this box calls onSuggestionsClick, the same callback the loaded row
                    // uses for onViewAllClick. The inner padding is applied after the click
                    // modifier, so the padded area is part of the tappable surface.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                brush = Brush.linearGradient(seeMoreGradient),
                                shape = RoundedCornerShape(12.dp)
                            )
                            .auroraSpringClick(onSuggestionsClick)
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(MR.strings.suggestions_similar_titles),
                            color = textColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }
            // This trailing 24dp is always added, whether or not suggestions show, and it sits
            // above the outer 20dp bottom padding.
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}
