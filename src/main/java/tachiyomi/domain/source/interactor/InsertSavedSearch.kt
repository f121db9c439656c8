/*
 * Stores a new saved search and returns the repository's new row id, which may be null.
 */
package tachiyomi.domain.source.interactor

import tachiyomi.domain.source.model.SavedSearch
import tachiyomi.domain.source.repository.SavedSearchRepository

class InsertSavedSearch(val savedSearchRepository: SavedSearchRepository) {
    suspend fun await(savedSearch: SavedSearch): Long? = savedSearchRepository.insert(savedSearch)
}
