/*
 * Loads a saved search into the screen inside a coroutine on the screen model's scope. It sets
 * loading, rebuilds filters from the stored JSON or falls back to the source's filter list,
 * expands them with getAllFilters, and switches the listing to a search with the saved query.
 * SelectSearch is sent on both success and failure; after a failure an Error event follows and
 * loading is cleared.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import eu.kanade.tachiyomi.ui.browse.search.SavedSearchFilterSerializer
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import cafe.adriel.voyager.core.model.screenModelScope
import tachiyomi.domain.source.model.SavedSearch

internal class OpenSavedSearchAction(
    private val receiver: BrowseNovelSourceScreenModel,
) : (SavedSearch) -> Unit {

    override fun invoke(savedSearch: SavedSearch) {
        val screenModel = receiver
        val source = screenModel.source
        if (source !is NovelCatalogueSource) return
        // invoke returns at once; the listing changes later, when the coroutine runs.
        screenModel.screenModelScope.launch {
            screenModel.mutableState.update { it.copy(isLoading = true) }
            // deserializeOrNull gives null for JSON it cannot read, so an unreadable saved entry
            // still opens with the source's getFilterList result.
            val filters = SavedSearchFilterSerializer.deserializeOrNull(savedSearch.filtersJson)
                ?: source.getFilterList()
            // errorText is null on success and the exception message otherwise; a message-less
            // exception becomes an empty string, which still counts as a failure because only null
            // means success.
            val errorText = try {
                val allFilters = screenModel.getAllFilters(source, filters)
                // Listing, filters, toolbar query and loading flag change in one update, so the
                // state never holds the new listing with old filters.
                screenModel.mutableState.update {
                    it.copy(
                        listing = BrowseNovelSourceScreenModel.Listing.Search(savedSearch.query, allFilters),
                        filters = allFilters,
                        toolbarQuery = savedSearch.query,
                        isLoading = false,
                    )
                }
                null
            } catch (e: Exception) {
                e.message.orEmpty()
            }
            // Sent for both outcomes, before any Error event.
            screenModel.mutableEvent.send(BrowseNovelSourceScreenModel.Event.SelectSearch(savedSearch.query))
            if (errorText != null) {
                screenModel.mutableEvent.send(BrowseNovelSourceScreenModel.Event.Error(errorText))
                // Only the failure path clears isLoading here; on success the update that set the
                // listing already did.
                screenModel.mutableState.update { it.copy(isLoading = false) }
            }
        }
    }
}
