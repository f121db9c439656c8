/*
 * Adapts a per-row key function to an index lookup over items; an out-of-range index throws
 * IndexOutOfBoundsException.
 */
package eu.kanade.presentation.entries.novel

import eu.kanade.tachiyomi.ui.entries.novel.NovelChapterDisplayRow

internal class NovelScreenAuroraItemsKey(
    private val key: (NovelChapterDisplayRow) -> Any,
    private val items: List<NovelChapterDisplayRow>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
