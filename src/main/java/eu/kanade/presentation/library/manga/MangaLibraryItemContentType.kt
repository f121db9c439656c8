/*
 * Adapts a per-item content-type function to the index-based form a lazy list expects; every index
 * yields one fixed type string.
 */
package eu.kanade.presentation.library.manga

internal class MangaLibraryItemContentType(
    private val contentType: (eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem) -> Any,
    private val items: List<eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        contentType(items[index])
        // Every list entry shares the same content type
        return "manga_library_aurora_list_item"
    }
}
