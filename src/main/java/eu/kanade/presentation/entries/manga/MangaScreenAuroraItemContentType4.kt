/*
 * Turns a per-element content-type function into an index-based one by applying contentType to
 * items[index]. Throws on an out-of-range index.
 */
package eu.kanade.presentation.entries.manga

import eu.kanade.tachiyomi.ui.entries.manga.ChapterList

private class MangaScreenAuroraItemContentType4(
    private val contentType: (ChapterList) -> Any,
    private val items: List<ChapterList>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return contentType(
            items[index],
        )
    }
}
