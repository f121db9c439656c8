package eu.kanade.tachiyomi.ui.browse

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * One anime or manga source's catalogue, page by page: its popular or latest listing, or a search.
 * [fetch] gives a page's entries already stored (so opening one opens it by id) and whether more follow.
 */
abstract class BrowseCatalogueScreenModel<T>(
    listingQuery: String?,
) : StateScreenModel<BrowseCatalogueScreenModel.State<T>>(State(Listing.valueOf(listingQuery))) {

    private var pageJob: Job? = null

    /** The entries of [listing]'s [page] and whether a next page follows; null when the source is not installed. */
    protected abstract suspend fun fetch(listing: Listing, page: Int): Pair<List<T>, Boolean>?

    protected abstract fun idOf(item: T): Long

    /** Starts the listing over: popular, latest or a search. */
    fun setListing(listing: Listing) {
        pageJob?.cancel()
        mutableState.update { State(listing) }
        loadNextPage()
    }

    fun search(query: String? = null) = setListing(Listing.Search(query ?: state.value.toolbarQuery.orEmpty()))

    fun setToolbarQuery(query: String?) {
        mutableState.update { it.copy(toolbarQuery = query) }
    }

    /** Loads the page after the last one, unless one is loading or the listing has no more. */
    fun loadNextPage() {
        val current = state.value
        if (pageJob?.isActive == true || !current.hasNextPage) return
        val page = current.page + 1
        mutableState.update { it.copy(isLoading = true, error = null) }
        pageJob = screenModelScope.launch {
            try {
                val (items, hasNextPage) = fetch(current.listing, page)
                    ?: throw IllegalStateException("Source not installed")
                mutableState.update {
                    it.copy(
                        items = (it.items + items).distinctBy(::idOf),
                        page = page,
                        hasNextPage = hasNextPage,
                        isLoading = false,
                    )
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                mutableState.update { it.copy(isLoading = false, hasNextPage = false, error = e.message ?: e.toString()) }
            }
        }
    }

    sealed class Listing {
        data object Popular : Listing()
        data object Latest : Listing()
        data class Search(val query: String) : Listing()

        companion object {
            /** The listing a screen opens on: "latest", "popular" (or none), else a search for the query. */
            fun valueOf(query: String?): Listing = when (query) {
                null, QUERY_POPULAR -> Popular
                QUERY_LATEST -> Latest
                else -> Search(query)
            }
        }
    }

    data class State<T>(
        val listing: Listing,
        val toolbarQuery: String? = (listing as? Listing.Search)?.query,
        val items: List<T> = emptyList(),
        val page: Int = 0,
        val hasNextPage: Boolean = true,
        val isLoading: Boolean = false,
        val error: String? = null,
    )

    companion object {
        const val QUERY_POPULAR = "eu.kanade.domain.source.interactor.POPULAR"
        const val QUERY_LATEST = "eu.kanade.domain.source.interactor.LATEST"
    }
}
