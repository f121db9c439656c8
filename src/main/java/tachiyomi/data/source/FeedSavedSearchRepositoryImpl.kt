/*
 * Stores per-source feed entries for each media kind in the manga database. Rows are mapped
 * through feed, which turns numeric columns back into enums with SourceType.from and
 * FeedListingType.from.
 */
package tachiyomi.data.source

import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.domain.source.model.FeedListingType
import tachiyomi.domain.source.model.FeedSavedSearch
import tachiyomi.domain.source.model.SourceType
import tachiyomi.domain.source.repository.FeedSavedSearchRepository

/** [FeedSavedSearchRepository] over the manga database's feed_saved_search table, one feed per media_type. */
class FeedSavedSearchRepositoryImpl(
    private val handler: MangaDatabaseHandler,
) : FeedSavedSearchRepository {

    /**
     * Both reads filter by the type's stored value and share the feed mapper.
     */
    override suspend fun getGlobal(type: SourceType): List<FeedSavedSearch> =
        handler.awaitList { feed_saved_searchQueries.selectGlobalFeed(type.value, ::feed) }

    override suspend fun getAll(type: SourceType): List<FeedSavedSearch> =
        handler.awaitList { feed_saved_searchQueries.selectFeed(type.value, ::feed) }

    /**
     * The parameters must match the column order of both select queries.
     */
    private fun feed(id: Long, source: Long, mediaType: Long, listingType: Long, savedSearch: Long?, global: Boolean, feedOrder: Long) =
        FeedSavedSearch(id, source, SourceType.from(mediaType), FeedListingType.from(listingType), savedSearch, global, feedOrder)

    override suspend fun insert(feed: FeedSavedSearch) {
        handler.await {
            // The enum fields are written as their numeric values, and the model's id and
            // feedOrder are not passed.
            feed_saved_searchQueries.insert(feed.source, feed.type.value, feed.listingType.value, feed.savedSearch, feed.global)
        }
    }

    override suspend fun delete(id: Long) {
        handler.await { feed_saved_searchQueries.deleteFeedById(id) }
    }
}
