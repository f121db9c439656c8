/*
 * Maps a list index to the key of items[index], adapting a per-item key function to index lookup.
 */
package eu.kanade.presentation.entries.anime

import eu.kanade.tachiyomi.ui.entries.anime.AnimeSeasonItem

private class AnimeSeasonItemsKey(
    private val key: (AnimeSeasonItem) -> Any,
    private val items: List<AnimeSeasonItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
