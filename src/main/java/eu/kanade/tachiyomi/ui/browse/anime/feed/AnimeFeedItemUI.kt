/*
 * Bundles one feed entry with its optional saved search, its catalogue source, a display title and
 * subtitle, and a possibly null list of anime results.
 */
package eu.kanade.tachiyomi.ui.browse.anime.feed

import eu.kanade.tachiyomi.animesource.AnimeCatalogueSource
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.source.model.FeedSavedSearch
import tachiyomi.domain.source.model.SavedSearch

data class AnimeFeedItemUI(
    val feed: FeedSavedSearch,
    val savedSearch: SavedSearch?,
    val source: AnimeCatalogueSource,
    val title: String,
    val subtitle: String,
    val results: List<Anime>?,
)
