/*
 * Applies a saved search to the browse screen. It loads the source's filter list and reads the
 * saved filter JSON when present. It then switches the state to a search listing built from the
 * saved query and those filters.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import eu.kanade.tachiyomi.ui.browse.search.SavedSearchFilterSerializer
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.update
import tachiyomi.domain.source.model.SavedSearch

private class OpenSavedSearchAction(
    private val model: BrowseNovelSourceScreenModel,
    private val savedSearch: SavedSearch,
) {
    suspend operator fun invoke() {
        val filters = model.loadSourceFilters()

        // Deserialize saved filters if available
        savedSearch.filtersJson?.let { json ->
            SavedSearchFilterSerializer.deserialize(json, filters)
        }

        // filterVersion grows by one on each open. savedSearches keeps every entry and its order,
        // with the flag set to true only for the pair whose id matches this search. The
        // saved-search list is then hidden.
        model.mutableState.update { state ->
            state.copy(
                listing = BrowseNovelSourceScreenModel.Listing.Search(
                    query = savedSearch.query,
                    filters = filters,
                ),
                filters = filters,
                toolbarQuery = savedSearch.query,
                filterVersion = state.filterVersion + 1,
                savedSearches = state.savedSearches.map { pair ->
                    pair.first to (pair.first.id == savedSearch.id)
                }.toImmutableList(),
                showingSavedSearches = false,
            )
        }
    }
}
