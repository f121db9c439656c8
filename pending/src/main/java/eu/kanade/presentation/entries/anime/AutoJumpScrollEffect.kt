/*
 * Scrolls the episode list to the auto-jump target once, after the list is expanded, using
 * hasScrolledToTarget as a one-shot latch that it shares with its caller.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import eu.kanade.presentation.entries.resolveEntryAutoJumpTargetIndex
import eu.kanade.tachiyomi.ui.entries.anime.AnimeScreenModel
import kotlinx.coroutines.CoroutineScope

internal class AutoJumpScrollEffect(
    private val isAutoJumpToNextEnabled: Boolean,
    private val state: AnimeScreenModel.State.Success,
    private val useTwoPaneLayout: Boolean,
    private val lazyListState: LazyListState,
    private val hasScrolledToTarget: MutableState<Boolean>,
    private val episodesExpanded: MutableState<Boolean>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (hasScrolledToTarget.value || !episodesExpanded.value) {
            return
        }

        // The latch is set before the target is resolved, so a null target still ends all later
        // attempts.
        hasScrolledToTarget.value = true
        val targetIndex = resolveEntryAutoJumpTargetIndex(
            state.targetEpisodeIndex,
            isAutoJumpToNextEnabled,
        ) ?: return
        // The offset depends on the layout: a target of 5 scrolls to item 6 in two-pane mode and
        // to item 8 otherwise.
        lazyListState.animateScrollToItem(targetIndex + if (useTwoPaneLayout) 1 else 3)
    }
}
