/*
 * Expands the episode list when an auto-jump target resolves for the current state, setting the
 * shared flag that AutoJumpScrollEffect checks before it scrolls.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.runtime.MutableState
import eu.kanade.presentation.entries.resolveEntryAutoJumpTargetIndex
import eu.kanade.tachiyomi.ui.entries.anime.AnimeScreenModel
import kotlinx.coroutines.CoroutineScope

internal class AutoJumpEpisodesExpandEffect(
    private val isAutoJumpToNextEnabled: Boolean,
    private val state: AnimeScreenModel.State.Success,
    private val episodesExpanded: MutableState<Boolean>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (resolveEntryAutoJumpTargetIndex(state.targetEpisodeIndex, isAutoJumpToNextEnabled) == null) {
            return
        }

        // The flag is only ever set to true here, so this effect never collapses the list.
        episodesExpanded.value = true
    }
}
