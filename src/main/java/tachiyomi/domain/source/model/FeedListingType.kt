package tachiyomi.domain.source.model

/** What a feed section lists, stored as [value] in feed_saved_search.listing_type. */
enum class FeedListingType(val value: Long) {
    LATEST(0),
    POPULAR(1),
    SAVED_SEARCH(2),
    ;

    companion object {
        fun from(value: Long): FeedListingType = entries.first { it.value == value }
    }
}
