/*
 * Turns an (index, novel) key function into a key lookup by index alone; a list item that is not a
 * novel throws.
 */
package eu.kanade.presentation.series.novel

import tachiyomi.domain.library.novel.LibraryNovel

private class NovelSeriesIndexedItemKey(
    private val key: (Int, LibraryNovel) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val novel = items[index] as LibraryNovel
        return key(index, novel)
    }
}
