/*
 * Opens search when a query appears and closes it when the query becomes null, then remembers the
 * query so only null transitions toggle expansion.
 */
package eu.kanade.tachiyomi.ui.library.anime

import androidx.compose.runtime.MutableState

private fun syncSearchQuery(
    searchQuery: String?,
    previousSearchQuery: MutableState<String?>,
    isSearchExpanded: MutableState<Boolean>,
) {
    if (previousSearchQuery.value == null && searchQuery != null) {
        isSearchExpanded.value = true
    } else if (previousSearchQuery.value != null && searchQuery == null) {
        isSearchExpanded.value = false
    }
    previousSearchQuery.value = searchQuery
}
