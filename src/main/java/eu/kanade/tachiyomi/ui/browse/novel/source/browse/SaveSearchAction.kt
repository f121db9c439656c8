/*
 * Stores the screen's current query and filters as a novel saved search under the given name, then
 * closes the dialog and reloads the saved searches.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import eu.kanade.tachiyomi.ui.browse.search.SavedSearchFilterSerializer
import tachiyomi.domain.source.interactor.InsertSavedSearch
import tachiyomi.domain.source.model.SavedSearch
import tachiyomi.domain.source.model.SourceType
import uy.kohesive.injekt.Injekt

/**
 * Action to save the current query and filters as a named saved search.
 */
internal suspend fun BrowseNovelSourceScreenModel.saveSearch(name: String) {
    // Any failure to resolve the interactor returns silently, so nothing is saved and the dialog
    // stays open.
    val insertSavedSearch = try {
        // The type reference's type is the lookup key.
        Injekt.getInstance<InsertSavedSearch>(InsertSavedSearchTypeReference().type)
    } catch (e: Throwable) {
        null
    } ?: return
    val state = mutableState.value
    // Filters are stored as text produced by SavedSearchFilterSerializer.
    val serializedFilters = SavedSearchFilterSerializer.serialize(state.filters)
    val savedSearch = SavedSearch(
        id = -1,
        source = sourceId,
        type = SourceType.NOVEL,
        name = name,
        query = state.listing.query,
        filtersJson = serializedFilters,
    )
    // This insert runs before the dialog closes and the list reloads, so the reload can include
    // the new entry; if it throws, neither step runs.
    insertSavedSearch.savedSearchRepository.insert(savedSearch)
    setDialog(null)
    loadSavedSearches()
}
