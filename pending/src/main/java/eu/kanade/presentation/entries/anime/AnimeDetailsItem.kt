/*
 * Renders one lazy-list item of an anime's details page. It lays out a stats card, an info card
 * and an action card in a column, separated by fixed spacers, centred to an optional maximum
 * width, and animates size changes. The expansion flags and the selected set are held in
 * MutableState objects passed in from outside, so they outlive this item. The item reads those
 * states and builds callbacks that write back to them. The selected set reaches onThird only when
 * the info card calls the submit callback.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.entries.anime.components.aurora.AnimeActionCard
import eu.kanade.presentation.entries.anime.components.aurora.AnimeDetailsSnapshot
import eu.kanade.presentation.entries.anime.components.aurora.AnimeInfoCard
import eu.kanade.presentation.entries.anime.components.aurora.AnimeStatsCard
import eu.kanade.presentation.entries.translation.AuroraEntryTranslationState
import eu.kanade.presentation.theme.aurora.adaptive.auroraCenteredMaxWidth
import eu.kanade.tachiyomi.ui.entries.anime.AnimeScreenModel
import tachiyomi.domain.entries.anime.model.Anime

/**
 * List item with the stats, info and action cards of an anime.
 */
internal class AnimeDetailsItem(
    private val maxWidth: Int?,
    private val snapshot: AnimeDetailsSnapshot,
    private val anime: Anime,
    private val translationState: AuroraEntryTranslationState,
    private val onFirst: (Int) -> Unit,
    private val onSecond: (Int) -> Unit,
    private val onThird: (Set<Int>) -> Unit,
    private val successState: AnimeScreenModel.State.Success,
    private val onAction1: () -> Unit,
    private val onAction2: () -> Unit,
    private val onAction3: () -> Unit,
    private val onAction4: () -> Unit,
    private val onAction5: () -> Unit,
    private val expandedState: MutableState<Boolean>,
    private val secondState: MutableState<Boolean>,
    private val selectedState: MutableState<Set<Int>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // spring(1f, 200f) means a damping ratio of 1 and a stiffness of 200, so height changes,
        // such as the info card expanding, settle without bouncing.
        val modifier = Modifier.fillMaxWidth().auroraCenteredMaxWidth(maxWidth).animateContentSize(spring(1f, 200f))
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(16.dp))

            AnimeStatsCard(
                snapshot,
                Modifier.fillMaxWidth(1f),
            )

            Spacer(modifier = Modifier.height(8.dp))

            // Reading .value here subscribes this composition to the states, so each toggle
            // recomposes the column with the new flags.
            val expanded = expandedState.value
            val secondExpanded = secondState.value
            // These lambdas read and write through the state objects when they are called rather
            // than capturing a value, so remembering them once with no key still flips whatever
            // the state holds at that moment.
            val onToggleExpanded = remember { { expandedState.value = !expandedState.value } }
            val onToggleSecond = remember { { secondState.value = !secondState.value } }
            val selected = selectedState.value
            val onToggleSelected =
                remember {
                    { item: Int ->
                        val current = selectedState.value
                        // Toggles membership: with {1, 3} selected, item 3 gives {1} and item 2
                        // gives {1, 2, 3}.
                        selectedState.value = if (item in current) current - item else current + item
                    }
                }
            // Keyed on onThird so that a new callback replaces the remembered lambda; it passes
            // the set as it stands at call time, while clearing empties it without calling
            // onThird.
            val onSubmitSelected = remember(onThird) { { onThird(selectedState.value) } }
            val onClearSelected = remember { { selectedState.value = emptySet() } }

            AnimeInfoCard(
                anime,
                translationState,
                onFirst,
                expanded,
                secondExpanded,
                onToggleExpanded,
                onToggleSecond,
                selected,
                onSecond,
                onToggleSelected,
                onSubmitSelected,
                onClearSelected,
                Modifier.fillMaxWidth(1f),
            )

            Spacer(modifier = Modifier.height(12.dp))

            // Only trackingCount from the success state reaches the action card, and the five
            // action callbacks are forwarded in order.
            AnimeActionCard(
                anime,
                successState.trackingCount,
                onAction1,
                onAction2,
                onAction3,
                onAction4,
                onAction5,
                Modifier.fillMaxWidth(1f),
            )
        }
    }
}
