/*
 * Lists one source's saved searches of a given media type. The source id and the type are both
 * passed straight to the repository.
 */
package tachiyomi.domain.source.interactor

import tachiyomi.domain.source.model.SavedSearch
import tachiyomi.domain.source.model.SourceType
import tachiyomi.domain.source.repository.SavedSearchRepository

class GetSavedSearchBySourceId(val savedSearchRepository: SavedSearchRepository) {
    suspend fun await(sourceId: Long, type: SourceType): List<SavedSearch> =
        savedSearchRepository.getBySourceId(sourceId, type)
}
