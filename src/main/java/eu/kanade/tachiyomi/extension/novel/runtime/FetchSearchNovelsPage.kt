/*
 * Passes the page, query and filters unchanged to the source's getSearchNovels and returns the
 * page it gives back.
 */
package eu.kanade.tachiyomi.extension.novel.runtime

import eu.kanade.tachiyomi.novelsource.model.NovelFilterList
import eu.kanade.tachiyomi.novelsource.model.NovelsPage

internal suspend fun fetchSearchNovelsPage(
    source: NovelJsSource,
    page: Int,
    query: String,
    filters: NovelFilterList,
): NovelsPage {
    return source.getSearchNovels(page, query, filters)
}
