/*
 * Binds a long-click handler to one library item, so the handler can be stored and called with no
 * arguments.
 */
package eu.kanade.presentation.library.manga

import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem

class ItemLongClick(
    private val onLongClick: (MangaLibraryItem) -> Unit,
    private val libraryItem: MangaLibraryItem,
) : () -> Unit {
    override fun invoke() {
        onLongClick(libraryItem)
    }
}
