/*
 * Decides what a card tap does: a series tapped while nothing is selected opens that series by its
 * id, and in every other case the item is passed to onClick.
 */
package eu.kanade.presentation.library.manga

import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem

internal class SeriesOrItemClick(
    private val isSeries: Boolean,
    private val selection: List<*>,
    private val onSeriesClicked: (Long) -> Unit,
    private val libraryItem: eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem,
    private val onClick: (eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (isSeries && selection.isEmpty()) {
            onSeriesClicked((libraryItem as MangaLibraryItem.Series).librarySeries.id)
        } else {
            onClick(libraryItem)
        }
    }
}
