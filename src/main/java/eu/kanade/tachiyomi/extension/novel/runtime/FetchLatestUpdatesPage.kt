/*
 * Forwards a latest-updates page request unchanged to the source's getLatestUpdates.
 */
package eu.kanade.tachiyomi.extension.novel.runtime

import eu.kanade.tachiyomi.novelsource.model.NovelsPage

internal suspend fun fetchLatestUpdatesPage(source: NovelJsSource, page: Int): NovelsPage {
    return source.getLatestUpdates(page)
}
