/*
 * Adds the selected single novels to an existing series, then clears the selection.
 */
package eu.kanade.tachiyomi.ui.library.novel

import eu.kanade.presentation.library.novel.NovelLibraryItem
import kotlinx.collections.immutable.PersistentList
import tachiyomi.domain.series.novel.model.NovelSeries

private suspend fun NovelLibraryScreenModel.runAddSelectionToSeries(
    selection: PersistentList<NovelLibraryItem>,
    series: NovelSeries,
) {
    // Series items in the selection are dropped, so only standalone novels join the series.
    val novelIds = selection.filterIsInstance<NovelLibraryItem.Single>()
        .map { it.libraryNovel.novel.id }
    if (novelIds.isNotEmpty()) {
        addNovelsToSeries.await(series.id, novelIds)
    }
    // Also runs when no novel was added, e.g. when the selection holds only series.
    clearSelection()
}
