package tachiyomi.domain.source.repository

import tachiyomi.domain.source.model.FeedSavedSearch
import tachiyomi.domain.source.model.SourceType

interface FeedSavedSearchRepository {
    /** The Browse feed of [type], in its order. */
    suspend fun getGlobal(type: SourceType): List<FeedSavedSearch>

    /** Appends [feed] at the end of its type's feed; its id and order are ignored. */
    suspend fun insert(feed: FeedSavedSearch)

    suspend fun delete(id: Long)
}
