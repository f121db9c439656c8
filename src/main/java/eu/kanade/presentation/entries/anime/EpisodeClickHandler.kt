/*
 * Decides what a tap on an episode row does and runs it. A selected row is unselected. Otherwise,
 * while any episode is selected, the row joins the selection. The episode opens only when nothing
 * is selected.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.runtime.MutableState

import eu.kanade.tachiyomi.ui.entries.anime.EpisodeList

import tachiyomi.domain.items.episode.model.Episode

internal class EpisodeClickHandler(
    private val item: EpisodeList.Item,
    private val isAnyEpisodeSelected: Boolean,
    private val onEpisodeClicked: (Episode, Boolean) -> Unit,
    private val onEpisodeSelected: (
        item: EpisodeList.Item,
        selected: Boolean,
        userSelected: Boolean,
        fromLongPress: Boolean,
    ) -> Unit,
    private val episodes: List<EpisodeList.Item>,
    private val episodesExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Order matters here: the item's own selected flag wins over isAnyEpisodeSelected, so
        // tapping a selected row always unselects it.
        when (
            if (item.selected) {
                AuroraEpisodeClickAction.UnselectEpisode
            } else if (isAnyEpisodeSelected) {
                AuroraEpisodeClickAction.SelectEpisode
            } else {
                AuroraEpisodeClickAction.OpenEpisode
            }
        ) {
            AuroraEpisodeClickAction.OpenEpisode -> onEpisodeClicked(item.episode, false)
            AuroraEpisodeClickAction.SelectEpisode -> {
                onEpisodeSelected(item, true, true, false)
                // Only adding to a selection can expand the list; unselecting never does.
                if (shouldAutoExpandAuroraEpisodesList(episodes.size, episodesExpanded.value)) {
                    episodesExpanded.value = true
                }
            }
            AuroraEpisodeClickAction.UnselectEpisode -> onEpisodeSelected(item, false, true, false)
        }
    }
}
