/*
 * Turns a per-item key function into an index lookup over the given items; an out-of-range index
 * throws.
 */
package eu.kanade.presentation.entries.manga

import eu.kanade.tachiyomi.ui.entries.manga.ChapterList

class ItemKeyLookup(
    private val key: (ChapterList.Item) -> Any,
    private val items: List<ChapterList.Item>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
