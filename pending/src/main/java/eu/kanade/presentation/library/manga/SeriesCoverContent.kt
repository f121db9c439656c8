/*
 * Draws a library series as a stacked cover card, marking it selected when the series id appears
 * in the given set of selected ids.
 */
package eu.kanade.presentation.library.manga

import androidx.compose.runtime.Composable

import eu.kanade.presentation.library.manga.components.SeriesStackedCoverCard
import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem

@Composable internal fun SeriesCoverContent(libraryItem: MangaLibraryItem, selectedIds: Set<Long>) {
    // The cast requires the caller to pass only Series items; any other item throws
    // ClassCastException here.
    val series = libraryItem as MangaLibraryItem.Series
    SeriesStackedCoverCard(
        covers = series.covers,
        isSelected = series.id in selectedIds,
    )
}
