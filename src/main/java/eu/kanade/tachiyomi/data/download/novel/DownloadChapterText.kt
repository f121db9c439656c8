/*
 * Exposes chapter text fetching as a NovelDownloadManager extension, returning fetchChapterText's
 * nullable result unchanged.
 */
package eu.kanade.tachiyomi.data.download.novel

import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal suspend fun NovelDownloadManager.downloadNovelChapterText(novel: Novel, chapter: NovelChapter): String? {
    return fetchChapterText(novel, chapter)
}
