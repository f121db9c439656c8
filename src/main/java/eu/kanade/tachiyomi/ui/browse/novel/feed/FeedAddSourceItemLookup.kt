package eu.kanade.tachiyomi.ui.browse.novel.feed

import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource

/**
 * Provides the content type for the source list; every entry shares the same (null) type.
 */
internal class FeedAddSourceItemLookup(
    private val items: List<NovelCatalogueSource>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The lookup still throws for an out-of-range index before returning null.
        items[index]
        return null
    }
}
