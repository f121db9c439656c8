/*
 * Adds a feed section. The repository appends it last and ignores the given id and order.
 */
package tachiyomi.domain.source.interactor

import tachiyomi.domain.source.model.FeedSavedSearch
import tachiyomi.domain.source.repository.FeedSavedSearchRepository

class InsertFeedSavedSearch(private val feedSavedSearchRepository: FeedSavedSearchRepository) {
    suspend fun await(feed: FeedSavedSearch) = feedSavedSearchRepository.insert(feed)
}
