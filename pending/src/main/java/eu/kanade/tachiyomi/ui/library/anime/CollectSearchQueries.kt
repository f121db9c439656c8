/*
 * Feeds each query received from the tab's query channel into the screen model's search until
 * collection ends.
 */
package eu.kanade.tachiyomi.ui.library.anime

import kotlinx.coroutines.flow.receiveAsFlow

internal suspend fun collectSearchQueries(screenModel: AnimeLibraryScreenModel) {
    AnimeLibraryTab.queryEvent
        .receiveAsFlow()
        .collect { query -> screenModel.search(query) }
}
