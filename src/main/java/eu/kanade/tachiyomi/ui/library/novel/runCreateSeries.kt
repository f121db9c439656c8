/*
 * Creates a named series from the selected single novels, then clears the selection.
 */
package eu.kanade.tachiyomi.ui.library.novel

import eu.kanade.presentation.library.novel.NovelLibraryItem
import kotlinx.collections.immutable.PersistentList

private suspend fun NovelLibraryScreenModel.runCreateSeries(
    selection: PersistentList<NovelLibraryItem>,
    name: String,
) {
    val novelIds = selection.filterIsInstance<NovelLibraryItem.Single>()
        .map { it.libraryNovel.novel.id }
    // If no single novels are selected, no series is created, but the selection is still cleared.
    if (novelIds.isNotEmpty()) {
        createNovelSeries.await(name, novelIds)
    }
    clearSelection()
}
