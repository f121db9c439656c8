/*
 * Deletes one saved search row by its id through the repository.
 */
package tachiyomi.domain.source.interactor

import tachiyomi.domain.source.repository.SavedSearchRepository

class DeleteSavedSearchById(val savedSearchRepository: SavedSearchRepository) {
    suspend fun await(id: Long) = savedSearchRepository.delete(id)
}
