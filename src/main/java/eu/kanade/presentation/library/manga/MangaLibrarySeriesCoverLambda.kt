/*
 * Wraps a series library item so its stacked cover card can be drawn by a no-argument call,
 * selected when its id is in selectedIds.
 */
package eu.kanade.presentation.library.manga

import androidx.compose.runtime.Composable
import eu.kanade.presentation.library.manga.components.SeriesStackedCoverCard
import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem

internal class MangaLibrarySeriesCoverLambda(
    private val libraryItem: MangaLibraryItem,
    private val selectedIds: Set<Long>,
) {
    @Composable
    operator fun invoke() {
        // The item must be a Series; any other item makes this cast throw ClassCastException.
        val series = libraryItem as MangaLibraryItem.Series
        SeriesStackedCoverCard(
            covers = series.covers,
            isSelected = selectedIds.contains(series.id),
        )
    }
}
