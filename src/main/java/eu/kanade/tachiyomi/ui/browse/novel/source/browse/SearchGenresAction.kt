/*
 * Applies several genre names to one freshly loaded filter list, setting at most one matching
 * filter per genre. The search runs on filters if any genre matched; otherwise the first genre
 * becomes a text query.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import eu.kanade.tachiyomi.novelsource.model.NovelFilter
import kotlinx.coroutines.flow.update

/**
 * Action to search using multiple genres.
 */
internal suspend fun BrowseNovelSourceScreenModel.searchGenres(genres: List<String>) {
    val filters = loadSourceFilters()
    var found = false

    // Each genre is matched on its own, so several filters can be set in one call.
    for (genreName in genres) {
        // The label is inside the genre loop, so the break ends only the current genre's scan and
        // the next genre still runs.
        filterLoop@ for (filter in filters) {
            when (filter) {
                is NovelFilter.Group<*> -> {
                    for (tag in filter.state) {
                        if (tag !is NovelFilter<*>) continue
                        if (tag.name == genreName) {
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
                    if (index != -1) {
                        // A later genre that matches the same Select overwrites the index set by
                        // an earlier one.
                        filter.state = index
                        // found stays true once any genre matches; with Fantasy and Unknown,
                        // Fantasy sets its filter and Unknown is ignored.
                        found = true
                        break@filterLoop
                    }
                }
                else -> {}
            }
        }
    }

    mutableState.update {
        val listing = if (found) {
            BrowseNovelSourceScreenModel.Listing.Search(query = null, filters = filters)
        } else {
            // With no match, only the first genre is used as the query; an empty list gives a null
            // query with the filters as loaded.
            BrowseNovelSourceScreenModel.Listing.Search(query = genres.firstOrNull(), filters = filters)
        }
        it.copy(listing = listing, filters = filters, toolbarQuery = listing.query)
    }
}
