/*
 * Passes each query sent to NovelLibraryTab.queryEvent, null included, to the screen model's
 * search.
 */
package eu.kanade.tachiyomi.ui.library.novel

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow

suspend fun collectQueryEvents(screenModel: NovelLibraryScreenModel) {
    // collectLatest cancels a search still running when a newer query arrives.
    NovelLibraryTab.queryEvent.receiveAsFlow()
        .collectLatest { screenModel.search(it) }
}
