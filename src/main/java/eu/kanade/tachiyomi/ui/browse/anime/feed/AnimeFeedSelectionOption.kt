/*
 * Pairs a display label with a feed listing type and an optional saved search.
 */
package eu.kanade.tachiyomi.ui.browse.anime.feed

import tachiyomi.domain.source.model.FeedListingType
import tachiyomi.domain.source.model.SavedSearch

data class AnimeFeedSelectionOption(
    val label: String,
    val listingType: FeedListingType,
    val savedSearch: SavedSearch?,
)
