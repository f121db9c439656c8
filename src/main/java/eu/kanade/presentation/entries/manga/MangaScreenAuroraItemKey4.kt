/*
 * Turns a per-element key function into an index-based one by applying key to items[index]. Throws
 * on an out-of-range index.
 */
package eu.kanade.presentation.entries.manga

import eu.kanade.tachiyomi.ui.entries.manga.ChapterList

private class MangaScreenAuroraItemKey4(
    private val key: (ChapterList) -> Any,
    private val items: List<ChapterList>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(
            items[index],
        )
    }
}
