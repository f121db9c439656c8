package tachiyomi.domain.source.repository

import tachiyomi.domain.source.model.SavedSearch
import tachiyomi.domain.source.model.SourceType

interface SavedSearchRepository {
    suspend fun getById(id: Long): SavedSearch?

    suspend fun getBySourceId(sourceId: Long, type: SourceType): List<SavedSearch>

    /** Stores [savedSearch] as a new row; its id is ignored. Returns the new id. */
    suspend fun insert(savedSearch: SavedSearch): Long?

    suspend fun delete(id: Long)
}
