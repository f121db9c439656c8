package eu.kanade.tachiyomi.ui.library.novel

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * Open dialog to pick an existing series to add selected novels to.
 * Uses the repository of [GetLibraryNovelSeries] to fetch all novel series.
 */
internal suspend fun NovelLibraryScreenModel.openAddToSeries() {
    // first() takes one snapshot of the series flow, so the dialog list does not update while
    // open.
    val seriesList = getLibraryNovelSeries.repository.getLibrarySeriesWithEntries().first().map { it.series }
    mutableState.update {
        it.copy(dialog = NovelLibraryScreenModel.Dialog.AddToSeries(seriesList = seriesList))
    }
}
