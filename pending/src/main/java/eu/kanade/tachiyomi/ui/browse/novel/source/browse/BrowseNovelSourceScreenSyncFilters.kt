/*
 * Applies the edited filters by switching state to a Search listing, only for catalogue sources.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import kotlinx.coroutines.flow.update

private class BrowseNovelSourceScreenSyncFilters(private val receiver: BrowseNovelSourceScreenModel) : Function0<kotlin.Unit> {
  override fun invoke() {
    if (receiver.source is NovelCatalogueSource) {
      receiver.mutableState.update { state ->
        val filters = state.filters
        // An existing search keeps its query; any other listing becomes a query-less search.
        val searchListing = when (val listing = state.listing) {
          is BrowseNovelSourceScreenModel.Listing.Search -> listing.copy(filters = filters)
          else -> BrowseNovelSourceScreenModel.Listing.Search(query = null, filters = filters)
        }
        // filterVersion rises by one on each apply, for example 3 to 4.
        state.copy(
          listing = searchListing,
          filters = filters,
          query = searchListing.query,
          filterVersion = state.filterVersion + 1,
        )
      }
    }
  }
}
