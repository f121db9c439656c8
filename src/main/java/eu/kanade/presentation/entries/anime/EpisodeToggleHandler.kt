/*
 * Toggles an episode's selection on long press and reports the change as user-made and from a long
 * press. It expands the episode list only when selecting and the helper allows it.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.hapticfeedback.HapticFeedback

import eu.kanade.tachiyomi.ui.entries.anime.EpisodeList

internal class EpisodeToggleHandler(
    private val onEpisodeSelected: (
        item: EpisodeList.Item,
        selected: Boolean,
        userSelected: Boolean,
        fromLongPress: Boolean,
    ) -> Unit,
    private val item: EpisodeList.Item,
    private val episodes: List<EpisodeList.Item>,
    private val haptic: HapticFeedback,
    private val episodesExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val shouldSelect = !item.selected
        onEpisodeSelected(item, shouldSelect, true, true)
        if (shouldAutoExpandAuroraEpisodesList(episodes.size, episodesExpanded.value) && shouldSelect) {
            episodesExpanded.value = true
        }
        // Haptic feedback plays on every invocation, whether the press selected or unselected the
        // item.
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
    }
}
