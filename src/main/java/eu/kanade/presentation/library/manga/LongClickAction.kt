/*
 * Binds the long-press callback to one library item so it can be passed as a no-argument action.
 */
package eu.kanade.presentation.library.manga

internal class LongClickAction(
    private val onLongClick: (eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem) -> Unit,
    private val libraryItem: eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem,
) : () -> Unit {
    override fun invoke() {
        onLongClick(libraryItem)
    }
}
