package tachiyomi.domain.source.repository

import tachiyomi.domain.source.model.FeedSavedSearch
import tachiyomi.domain.source.model.SourceType

interface FeedSavedSearchRepository {
    /** The Browse feed of [type], in its order. */
    suspend fun getGlobal(type: SourceType): List<FeedSavedSearch>

    /** Every feed of [type], the Browse feed's and those tied to one source, in their order. */
    suspend fun getAll(type: SourceType): List<FeedSavedSearch>

    /** Appends [feed] at the end of its type's feed; its id and order are ignored. */
    suspend fun insert(feed: FeedSavedSearch)

    suspend fun delete(id: Long)
}
