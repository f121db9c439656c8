/*
 * Turns a per-item contentType function into an index-based one by looking up items[index]; an
 * out-of-range index throws.
 */
package eu.kanade.presentation.entries.anime

import eu.kanade.tachiyomi.ui.entries.anime.AnimeSeasonItem

private class AnimeSeasonItemsContentType(
    private val contentType: (AnimeSeasonItem) -> Any?,
    private val items: List<AnimeSeasonItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
