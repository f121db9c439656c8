/*
 * Builds the feed listing choices for a catalogue source, either from its built-in latest and
 * popular listings or from one saved search.
 */
package eu.kanade.tachiyomi.ui.browse.anime.feed

import android.content.Context
import eu.kanade.tachiyomi.animesource.AnimeCatalogueSource
import tachiyomi.core.common.i18n.stringResource
import tachiyomi.domain.source.model.FeedListingType
import tachiyomi.domain.source.model.SavedSearch
import tachiyomi.i18n.aniyomi.AYMR

fun AnimeCatalogueSource.defaultAnimeFeedOptions(context: Context): List<AnimeFeedSelectionOption> = buildList {
    // Latest is added first only when the source supports it, and popular is always added, so the
    // list holds one or two options.
    if (supportsLatest) {
        add(
            AnimeFeedSelectionOption(
                label = context.stringResource(AYMR.strings.feed_item_latest),
                listingType = FeedListingType.LATEST,
                savedSearch = null,
            ),
        )
    }
    add(
        AnimeFeedSelectionOption(
            label = context.stringResource(AYMR.strings.feed_item_popular),
            listingType = FeedListingType.POPULAR,
            savedSearch = null,
        ),
    )
}

/**
 * The search's own name becomes the label, and the search itself is kept alongside the
 * SAVED_SEARCH type.
 */
fun SavedSearch.toSelectionOption(): AnimeFeedSelectionOption = AnimeFeedSelectionOption(
    label = name,
    listingType = FeedListingType.SAVED_SEARCH,
    savedSearch = this,
)
