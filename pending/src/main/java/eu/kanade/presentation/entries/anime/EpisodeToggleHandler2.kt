/*
 * Handles a long press on an episode row: it flips the item's selection, reports the change as a
 * user long-press selection, may expand the episode list, then plays long-press haptic feedback.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback

import eu.kanade.tachiyomi.ui.entries.anime.EpisodeList

internal class EpisodeToggleHandler2(
    private val onEpisodeSelected: (
        item: EpisodeList.Item,
        selected: Boolean,
        userSelected: Boolean,
        fromLongPress: Boolean,
    ) -> Unit,
    private val item: EpisodeList.Item,
    private val episodes: List<EpisodeList.Item>,
    private val haptic: PlatformHapticFeedback,
    private val episodesExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val shouldSelect = !item.selected
        onEpisodeSelected(item, shouldSelect, true, true)
        // Because shouldSelect is tested first, a press that deselects skips the expand check
        // entirely.
        if (shouldSelect && shouldAutoExpandAuroraEpisodesList(episodes.size, episodesExpanded.value)) {
            episodesExpanded.value = true
        }
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
    }
}
