package eu.kanade.tachiyomi.ui.browse.novel.feed

import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource

/** The add-source dialog's order: by name (case ignored), then by language. */
internal class NovelFeedSourceComparator : Comparator<NovelCatalogueSource> {
    override fun compare(a: NovelCatalogueSource, b: NovelCatalogueSource): Int =
        String.CASE_INSENSITIVE_ORDER.compare(a.name, b.name).takeIf { it != 0 } ?: a.lang.compareTo(b.lang)
}
