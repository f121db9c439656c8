/*
 * Adapts a per-item key function to the index-based form a lazy list expects by looking up items
 * at that index.
 */
package eu.kanade.presentation.library.manga

internal class MangaLibraryItemKey(
    private val key: (eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem) -> Any,
    private val items: List<eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
