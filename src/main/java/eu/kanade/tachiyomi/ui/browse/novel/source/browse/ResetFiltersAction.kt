package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import kotlinx.coroutines.flow.update

/**
 * Action to reset the filters for the current source.
 */
internal suspend fun BrowseNovelSourceScreenModel.resetFilters() {
    // Filters are rebuilt by loadSourceFilters instead of taken from the current state, so edits
    // made on this screen are dropped.
    val originalFilters = loadSourceFilters()
    mutableState.update { it.copy(filters = originalFilters) }
}
