package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import eu.kanade.tachiyomi.ui.browse.search.SavedSearchFilterSerializer
import kotlinx.coroutines.flow.update
import tachiyomi.domain.source.interactor.GetSavedSearchById
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Load a saved search's filters from DB, deserialise them into [filters],
 * update [State.listing] to a [Listing.Search] with the saved query, and set
 * [State.filters] so the filter sheet reflects the saved selections.
 */
internal suspend fun BrowseNovelSourceScreenModel.applySavedSearch() {
    // If GetSavedSearchById cannot be resolved, the call returns without changing state.
    val getSavedSearchById = try {
        Injekt.get<GetSavedSearchById>()
    } catch (e: Throwable) {
        null
    } ?: return

    // An unknown savedSearchId also leaves state unchanged.
    val savedSearch = getSavedSearchById.savedSearchRepository.getById(savedSearchId) ?: return

    val filters = loadSourceFilters()
    // A null filtersJson keeps the source defaults. The result of deserialize is ignored, so any
    // effect goes through the passed filters.
    savedSearch.filtersJson?.let {
        SavedSearchFilterSerializer.deserialize(it, filters)
    }

    // Incrementing filterVersion makes the next paging request compare unequal even when the query
    // is the same.
    mutableState.update { state ->
        state.copy(
            listing = BrowseNovelSourceScreenModel.Listing.Search(savedSearch.query, filters),
            filters = filters,
            query = savedSearch.query,
            filterVersion = state.filterVersion + 1,
        )
    }
}
