/*
 * Adapts a per-item key function into an index-based one, looking up the item in the list each
 * time.
 */
package eu.kanade.presentation.library.manga

import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem

class MangaLibraryGridItemKey(
    private val key: (MangaLibraryItem) -> Any,
    private val items: List<MangaLibraryItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
