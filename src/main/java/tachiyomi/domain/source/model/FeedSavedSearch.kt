package tachiyomi.domain.source.model

/**
 * One section of a Browse feed: a source's latest or popular listing, or one of its saved searches
 * ([savedSearch] set exactly for [FeedListingType.SAVED_SEARCH]); [global] rows make the Browse feed, in [feedOrder].
 */
data class FeedSavedSearch(
    val id: Long,
    val source: Long,
    val type: SourceType,
    val listingType: FeedListingType,
    val savedSearch: Long?,
    val global: Boolean,
    val feedOrder: Long,
)
