/*
 * Adapts the two-argument swipe callback into a one-argument function for a single row, pairing
 * each received action with the item fixed at construction.
 */
package eu.kanade.presentation.entries.anime

import eu.kanade.tachiyomi.ui.entries.anime.EpisodeList

import tachiyomi.domain.library.service.LibraryPreferences

internal class EpisodeSwipeHandler2(
    private val onEpisodeSwipe: (item: EpisodeList.Item, action: LibraryPreferences.EpisodeSwipeAction) -> Unit,
    private val item: EpisodeList.Item,
) : (LibraryPreferences.EpisodeSwipeAction) -> Unit {
    override fun invoke(action: LibraryPreferences.EpisodeSwipeAction) {
        onEpisodeSwipe(item, action)
    }
}
