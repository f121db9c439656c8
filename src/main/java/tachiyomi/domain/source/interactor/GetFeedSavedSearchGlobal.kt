/*
 * Reads the Browse feed sections of one media type, in feed order. It returns only those rows, not
 * the feeds tied to one source.
 */
package tachiyomi.domain.source.interactor

import tachiyomi.domain.source.model.FeedSavedSearch
import tachiyomi.domain.source.model.SourceType
import tachiyomi.domain.source.repository.FeedSavedSearchRepository

class GetFeedSavedSearchGlobal(private val feedSavedSearchRepository: FeedSavedSearchRepository) {
    suspend fun await(type: SourceType): List<FeedSavedSearch> = feedSavedSearchRepository.getGlobal(type)
}
