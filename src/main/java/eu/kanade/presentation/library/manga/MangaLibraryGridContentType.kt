/*
 * Adapts a per-item content-type lookup into an index-based function over a fixed list.
 */
package eu.kanade.presentation.library.manga

import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem

class MangaLibraryGridContentType(
    private val contentType: (MangaLibraryItem) -> Any?,
    private val items: List<MangaLibraryItem>,
) : (Int) -> Any? {
    /**
     * The index must lie within items, otherwise the list access throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
