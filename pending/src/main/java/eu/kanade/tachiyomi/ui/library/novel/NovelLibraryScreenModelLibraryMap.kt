/*
 * Narrows each category's items to those matching the search query. Empty categories are removed
 * only when groupType is nonzero, there is no search and no filter is active.
 */
package eu.kanade.tachiyomi.ui.library.novel

import eu.kanade.tachiyomi.ui.library.LibrarySearchQuery

internal fun <K> buildLibraryMap(
    result: NovelLibraryScreenModel.NovelBaseLibraryResult,
    search: String?,
): LibraryMap<K> {
    val searchQuery = search?.let { LibrarySearchQuery(it) }
    var map = result.library.mapValues { (_, items) ->
        if (searchQuery != null) items.filter { it.matches(searchQuery) } else items
    }
    // Any non-null search, even one matching nothing, keeps empty categories in the map.
    if (!(
        result.groupType == 0 ||
            search != null ||
            result.hasActiveFilters
        )
    ) {
        map = map.filter { (_, value) -> value.isNotEmpty() }
    }
    @Suppress("UNCHECKED_CAST")
    return map as LibraryMap<K>
}
