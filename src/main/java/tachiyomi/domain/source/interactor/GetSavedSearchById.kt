/*
 * Reads one saved search by its id, or null when the repository has none.
 */
package tachiyomi.domain.source.interactor

import tachiyomi.domain.source.model.SavedSearch
import tachiyomi.domain.source.repository.SavedSearchRepository

class GetSavedSearchById(val savedSearchRepository: SavedSearchRepository) {
    suspend fun await(id: Long): SavedSearch? = savedSearchRepository.getById(id)
}
