/*
 * Adds the episode list rows to the LazyListScope. Each EpisodeList.Item becomes an
 * AnimeEpisodeCardCompact card, and each EpisodeList.MissingCount becomes a row showing its count.
 * Card state comes from the screen model's Success state, which supplies the new-episode ids and
 * the preview and summary flags. It also comes from isAnyEpisodeSelected, which changes what a
 * click does. Clicks, long presses and swipes turn into calls to the passed-in callbacks, and
 * download clicks go straight to onDownloadEpisode.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.entries.anime.components.EpisodeDownloadAction
import eu.kanade.presentation.entries.anime.components.aurora.AnimeEpisodeCardCompact
import eu.kanade.presentation.entries.components.MissingItemCountListItem
import eu.kanade.tachiyomi.ui.entries.anime.AnimeScreenModel
import eu.kanade.tachiyomi.ui.entries.anime.EpisodeList
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.items.episode.model.Episode
import tachiyomi.domain.library.service.LibraryPreferences

/**
 * Episodes using Lazy runtime semantics.
 * This gives us the benefits of Lazy rendering.
 *
 * @param episodesExpanded Mutable state for episodes expanded state
 */
internal fun LazyListScope.episodeItems(
    state: AnimeScreenModel.State.Success,
    anime: Anime,
    isAnyEpisodeSelected: Boolean,
    episodeSwipeStartAction: LibraryPreferences.EpisodeSwipeAction,
    episodeSwipeEndAction: LibraryPreferences.EpisodeSwipeAction,
    items: List<EpisodeList>,
    episodes: List<Episode>,
    haptic: HapticFeedback,
    onEpisodeClicked: (Episode, Boolean) -> Unit,
    onEpisodeSelected: (EpisodeList.Item, Boolean, Boolean, Boolean) -> Unit,
    onEpisodeSwipe: (EpisodeList.Item, LibraryPreferences.EpisodeSwipeAction) -> Unit,
    onDownloadEpisode: ((List<EpisodeList.Item>, EpisodeDownloadAction) -> Unit)?,
    episodesExpanded: MutableState<Boolean>,
) {
    // Keys are the episode id as a string. Each MissingCount row gets a key from its position in
    // items, since lazy list keys must be unique.
    items(
        items = items,
        key = { (it as? EpisodeList.Item)?.episode?.id?.toString() ?: "missing-count-${items.indexOfFirst { row -> row === it }}" },
        contentType = {
            when (it) {
                is EpisodeList.Item -> "episode"
                is EpisodeList.MissingCount -> "missing_count"
            }
        },
    ) { item ->
        val episodeItem = item as? EpisodeList.Item
        // The when has no else branch, so Item and MissingCount are the only row kinds, and any
        // new EpisodeList subtype must be handled both here and in contentType. isNewEpisode is
        // true only when the episode id is in state.newEpisodeIds. Previews and summaries follow
        // the anime held in state, not the anime parameter.
        when (item) {
            is EpisodeList.Item -> AnimeEpisodeCardCompact(
                anime = anime,
                episodeItem = item,
                isSelected = episodeItem?.selected ?: false,
                isNewEpisode = episodeItem?.episode?.id in state.newEpisodeIds,
                isAnyEpisodeSelected = isAnyEpisodeSelected,
                episodeSwipeStartAction = episodeSwipeStartAction,
                episodeSwipeEndAction = episodeSwipeEndAction,
                showPreviews = state.anime.showPreviews(),
                showSummaries = state.anime.showSummaries(),
                onEpisodeClick = remember(item, isAnyEpisodeSelected, onEpisodeClicked, onEpisodeSelected, episodes) {
                    {
                        // While selecting, a click toggles the selection instead of opening the episode
                        if (isAnyEpisodeSelected) {
                            // Flips this item's selection. The last argument is false here and
                            // true for a long press, which is the only difference between the two
                            // calls.
                            onEpisodeSelected(item, !item.selected, true, false)
                        } else {
                            // Opens the episode through onEpisodeClicked, always with false as the
                            // second argument.
                            onEpisodeClicked(item.episode, false)
                        }
                    }
                },
                onLongClick = remember(onEpisodeSelected, item, episodes, haptic) {
                    {
                        // A long press toggles selection whether or not any episode is already
                        // selected, unlike a plain click.
                        onEpisodeSelected(item, !item.selected, true, true)
                        // Haptic feedback fires after the selection callback returns.
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    }
                },
                onEpisodeSwiped = remember(onEpisodeSwipe, item) {
                    {
                        // it is the swipe action the card reports, forwarded together with this
                        // row's item.
                        onEpisodeSwipe(item, it)
                    }
                },
                onDownloadClick = onDownloadEpisode,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 4.dp),
            )
            is EpisodeList.MissingCount -> MissingItemCountListItem(count = item.count)
        }
    }
}
