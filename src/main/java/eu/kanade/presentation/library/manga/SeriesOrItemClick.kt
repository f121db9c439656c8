/*
 * Routes a tap on a library item either to the series handler or to the general item handler. The
 * choice depends on the stored isSeries flag and on whether the selection list is empty.
 */
package eu.kanade.presentation.library.manga

import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem
import tachiyomi.domain.library.manga.LibraryManga

class SeriesOrItemClick(
    private val isSeries: Boolean,
    private val selection: List<LibraryManga>,
    private val onSeriesClicked: (Long) -> Unit,
    private val libraryItem: MangaLibraryItem,
    private val onClick: (MangaLibraryItem) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // A non-empty selection sends series taps to onClick as well.
        if (isSeries && selection.isEmpty()) {
            // If isSeries is true but the item is not a Series, the cast throws
            // ClassCastException.
            onSeriesClicked((libraryItem as MangaLibraryItem.Series).librarySeries.id)
        } else {
            onClick(libraryItem)
        }
    }
}
