package eu.kanade.tachiyomi.ui.browse.manga.feed

import eu.kanade.tachiyomi.source.CatalogueSource
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.source.model.FeedSavedSearch
import tachiyomi.domain.source.model.SavedSearch

/** One manga feed section: its row, the source and its first page of results (null while loading). */
data class MangaFeedItemUI(
    val feed: FeedSavedSearch,
    val savedSearch: SavedSearch?,
    val source: CatalogueSource,
    val title: String,
    val subtitle: String,
    val results: List<Manga>?,
)
