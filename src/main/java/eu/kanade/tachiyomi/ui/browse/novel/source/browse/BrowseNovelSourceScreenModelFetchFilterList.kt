/*
 * Fetches filters from the source, which must be a NovelCatalogueSource or the cast throws.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource

internal fun BrowseNovelSourceScreenModel.fetchFilterList() =
    (source as NovelCatalogueSource).getFilterList()
