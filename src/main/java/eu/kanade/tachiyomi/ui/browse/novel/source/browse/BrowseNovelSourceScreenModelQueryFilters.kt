/*
 * Loads the source filters and, in one state update, tries to turn a filterless search query into
 * a filter selection. If a group child's name or a Select value equals the query, that filter is
 * set and the query is dropped. Otherwise the loaded filters are attached to the listing.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import eu.kanade.tachiyomi.novelsource.model.NovelFilter
import kotlinx.coroutines.flow.update

/**
 * Load all source filters and, for a search without filters, try to apply the
 * search query to a matching filter.
 */
internal suspend fun BrowseNovelSourceScreenModel.applyQueryToFilters() {
    val filters = loadSourceFilters()
    mutableState.update { state ->
        val listing = state.listing
        // Only a Search listing without filters is rewritten; any other listing is passed through
        // unchanged.
        val updatedListing = if (listing is BrowseNovelSourceScreenModel.Listing.Search &&
            listing.filters.isEmpty()
        ) {
            val query = listing.query
            if (!query.isNullOrBlank()) {
                val matchedFilter = run {
                    for (filter in filters) {
                        when (filter) {
                            is NovelFilter.Group<*> -> {
                                for (sub in filter.state) {
                                    // The first child whose name equals the query ends the scan. A
                                    // matching child of another kind still counts as a match, but
                                    // its state is left unchanged.
                                    if (sub is NovelFilter<*> && sub.name == query) {
                                        when (sub) {
                                            is NovelFilter.TriState -> sub.state = 1
                                            is NovelFilter.CheckBox -> sub.state = true
                                            is NovelFilter.XCheckBox -> sub.state = 1
                                            else -> {}
                                        }
                                        return@run true
                                    }
                                }
                            }
                            is NovelFilter.Select<*> -> {
                                // Index among the string values only
                                val idx = filter.values.filterIsInstance<String>().indexOfFirst { it == query }
                                // With values "Any" and "Completed" and query "Completed", idx is
                                // 1, so that option becomes selected.
                                if (idx != -1) {
                                    filter.state = idx
                                    return@run true
                                }
                            }
                            else -> {}
                        }
                    }
                    false
                }

                if (matchedFilter) {
                    // After a match the query becomes null, so the search relies on the updated
                    // filters alone.
                    BrowseNovelSourceScreenModel.Listing.Search(null, filters)
                } else {
                    listing.copy(filters = filters)
                }
            } else {
                listing.copy(filters = filters)
            }
        } else {
            listing
        }

        // Filters already in state are kept; the loaded ones are used only when state has none.
        val newFilters = state.filters.ifEmpty { filters }
        // toolbarQuery becomes null after a match or when the listing is not a Search.
        val newQuery = (updatedListing as? BrowseNovelSourceScreenModel.Listing.Search)?.query

        state.copy(
            listing = updatedListing,
            filters = newFilters,
            toolbarQuery = newQuery,
        )
    }
}
