/*
 * Renders one row of a lazy episode list by index. The entry at that index must be an EpisodeList:
 * an EpisodeList.Item becomes a compact episode card, and an EpisodeList.MissingCount becomes a
 * missing-count row. Settings for the whole list come from the constructor, while per-episode
 * flags come from state and from the item itself. Click, long-click and swipe handlers are wrapped
 * in remembered callback objects, so the card gets the same instances across recompositions until
 * one of their keys changes.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.entries.anime.components.EpisodeDownloadAction
import eu.kanade.presentation.entries.anime.components.aurora.AnimeEpisodeCardCompact
import eu.kanade.presentation.entries.components.MissingItemCountListItem
import eu.kanade.presentation.theme.aurora.adaptive.auroraCenteredMaxWidth
import eu.kanade.tachiyomi.ui.entries.anime.AnimeScreenModel
import eu.kanade.tachiyomi.ui.entries.anime.EpisodeList
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.items.episode.model.Episode
import tachiyomi.domain.library.service.LibraryPreferences

class EpisodeItemContent12(
    val items: List<Any?>,
    val state: AnimeScreenModel.State.Success,
    val contentMaxWidthDp: Int?,
    val anime: Anime,
    val isAnyEpisodeSelected: Boolean,
    val episodeSwipeStartAction: LibraryPreferences.EpisodeSwipeAction,
    val episodeSwipeEndAction: LibraryPreferences.EpisodeSwipeAction,
    val onEpisodeClicked: (Episode, Boolean) -> Unit,
    val onEpisodeSelected: (EpisodeList.Item, Boolean, Boolean, Boolean) -> Unit,
    val episodes: List<Any?>,
    val haptic: PlatformHapticFeedback,
    val onEpisodeSwipe: (EpisodeList.Item, LibraryPreferences.EpisodeSwipeAction) -> Unit,
    val onDownloadEpisode: (List<EpisodeList.Item>, EpisodeDownloadAction) -> Unit,
    val episodesExpanded: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Throws ClassCastException if the entry at index is not an EpisodeList, so every index
        // routed here must hold an EpisodeList value.
        val list = items[index] as EpisodeList
        when (val tab = list) {
            is EpisodeList.Item -> {
                val selected = tab.selected
                val newEpisodeIds = state.newEpisodeIds
                val anime = state.anime
                // isNew is true only when state.newEpisodeIds holds this episode's id; for
                // example, ids {7, 9} and episode id 9 give true.
                val isNew = newEpisodeIds.contains(tab.episode.id)
                // The preview and summary flags are read from state.anime, which shadows the
                // constructor's anime here, while the card itself still receives this.anime.
                val showPreviews = anime.showPreviews()
                val showSummaries = anime.showSummaries()
                // Fills the row width, then applies auroraCenteredMaxWidth with contentMaxWidthDp,
                // then pads 16dp left and right and 4dp top and bottom.
                var mod = Modifier.fillMaxWidth().auroraCenteredMaxWidth(contentMaxWidthDp).padding(horizontal = 16.dp, vertical = 4.dp)
                // The callback is rebuilt only when one of these keys changes; episodesExpanded is
                // passed in but is not a key, so a different MutableState alone would not recreate
                // it.
                val onEpisodeClickCb = remember(
                    tab,
                    isAnyEpisodeSelected,
                    onEpisodeClicked,
                    onEpisodeSelected,
                    episodes,
                ) {
                    EpisodeClickCallback(
                        episodeItem = tab,
                        isAnyEpisodeSelected = isAnyEpisodeSelected,
                        onEpisodeClicked = onEpisodeClicked,
                        onEpisodeSelected = onEpisodeSelected,
                        episodes = episodes,
                        episodesExpanded = episodesExpanded,
                    )
                }
                // haptic is a key here because the long-click callback receives it, and
                // isAnyEpisodeSelected is not, unlike the click callback.
                val onEpisodeLongClickCb = remember(onEpisodeSelected, tab, episodes, haptic) {
                    EpisodeLongClickCallback(
                        onEpisodeSelected = onEpisodeSelected,
                        episodeItem = tab,
                        episodes = episodes,
                        haptic = haptic,
                        episodesExpanded = episodesExpanded,
                    )
                }
                // Keyed only on the swipe handler and the item.
                val onEpisodeSwipeCb = remember(onEpisodeSwipe, tab) {
                    EpisodeSwipeCallback(
                        onEpisodeSwipe = onEpisodeSwipe,
                        episodeItem = tab,
                    )
                }
                AnimeEpisodeCardCompact(
                    anime = this.anime,
                    episodeItem = tab,
                    selected = selected,
                    isNew = isNew,
                    isAnyEpisodeSelected = isAnyEpisodeSelected,
                    episodeSwipeStartAction = episodeSwipeStartAction,
                    episodeSwipeEndAction = episodeSwipeEndAction,
                    onEpisodeClicked = onEpisodeClickCb,
                    onEpisodeLongClicked = onEpisodeLongClickCb,
                    onEpisodeSwipe = onEpisodeSwipeCb,
                    onDownloadEpisode = onDownloadEpisode,
                    modifier = mod,
                    showPreviews = showPreviews,
                    showSummaries = showSummaries,
                )
            }
            is EpisodeList.MissingCount -> {
                // Missing-count entries show only their count and get no callbacks or modifier.
                MissingItemCountListItem(
                    count = tab.count,
                )
            }
        }
    }
}
