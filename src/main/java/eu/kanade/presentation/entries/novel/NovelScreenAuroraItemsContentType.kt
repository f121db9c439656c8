/*
 * Adapts a per-row contentType function to an index lookup over items; an index outside items
 * throws IndexOutOfBoundsException.
 */
package eu.kanade.presentation.entries.novel

import eu.kanade.tachiyomi.ui.entries.novel.NovelChapterDisplayRow

internal class NovelScreenAuroraItemsContentType(
    private val contentType: (NovelChapterDisplayRow) -> Any,
    private val items: List<NovelChapterDisplayRow>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return contentType(items[index])
    }
}
