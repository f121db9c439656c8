/*
 * Writes each given chapter as a new row in the novel chapters table, copying its read state,
 * bookmark, progress, numbering, dates and version.
 */
package eu.kanade.tachiyomi.data.backup.restore.restorers

import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.novel.data.NovelDatabase

internal suspend fun NovelDatabase.insertNewChapters(chapters: List<NovelChapter>) {
    // Each chapter's own novelId decides which novel it is stored under, so one call can hold
    // chapters of several novels. No chapter id is passed, so the database assigns new ones.
    chapters.forEach { oldChapter ->
        novel_chaptersQueries.insert(
            oldChapter.novelId,
            oldChapter.url,
            oldChapter.name,
            oldChapter.scanlator,
            oldChapter.read,
            oldChapter.bookmark,
            oldChapter.lastPageRead,
            oldChapter.chapterNumber,
            oldChapter.sourceOrder,
            oldChapter.dateFetch,
            oldChapter.dateUpload,
            oldChapter.dateUploadRaw,
            oldChapter.version,
        )
    }
}
