/*
 * Turns one genre name into a search by loading the source's filters and setting the first filter
 * whose name or option matches. If nothing matches, the name is used as a plain text query
 * instead.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import eu.kanade.tachiyomi.novelsource.model.NovelFilter
import kotlinx.coroutines.flow.update

/**
 * Action to search a genre in the source filters.
 */
internal suspend fun BrowseNovelSourceScreenModel.searchGenre(genreName: String) {
    // This is the same call resetFilters uses to restore the source's filters.
    val filters = loadSourceFilters()
    var found = false

    // The labelled loop lets one match end the whole scan, so only the first matching filter is
    // changed.
    filterLoop@ for (filter in filters) {
        when (filter) {
            is NovelFilter.Group<*> -> {
                for (tag in filter.state) {
                    // Group children that are not filters are skipped.
                    if (tag !is NovelFilter<*>) continue
                    if (tag.name == genreName) {
                        // TriState and XCheckBox are set to 1 and CheckBox to true; a matched tag
                        // of any other kind counts as found but stays unchanged.
                        when (tag) {
                            is NovelFilter.TriState -> tag.state = 1
                            is NovelFilter.CheckBox -> tag.state = true
                            is NovelFilter.XCheckBox -> tag.state = 1
                            else -> {}
                        }
                        found = true
                        break@filterLoop
                    }
                }
            }
            is NovelFilter.Select<*> -> {
                // Index among the string values only
                val index = filter.values.filterIsInstance<String>().indexOf(genreName)
                // For example, string values Any, Fantasy, Romance with genre Romance give index
                // 2, so the Select's state becomes 2.
                if (index != -1) {
                    filter.state = index
                    found = true
                    break@filterLoop
                }
            }
            else -> {}
        }
    }

    mutableState.update {
        // With a match, the query is null and the search uses only the filters; without one, the
        // genre name becomes the query and the filters are left as loaded.
        val listing = if (found) {
            BrowseNovelSourceScreenModel.Listing.Search(query = null, filters = filters)
        } else {
            BrowseNovelSourceScreenModel.Listing.Search(query = genreName, filters = filters)
        }
        // toolbarQuery mirrors the listing's query, so the toolbar is empty after a filter match.
        it.copy(listing = listing, filters = filters, toolbarQuery = listing.query)
    }
}
