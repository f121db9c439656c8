package eu.kanade.domain.items.novelchapter.model

import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.items.novelchapter.model.NovelChapterUpdate

fun NovelChapter.toSNovelChapter(): SNovelChapter = SNovelChapter.create().also {
    it.url = url
    it.name = name
    it.date_upload = dateUpload
    it.chapter_number = chapterNumber.toFloat()
    it.scanlator = scanlator
}

/** For each [held] chapter (by url) whose place in this source list moved, the update to its new source order. */
fun List<SNovelChapter>.sourceOrderUpdates(held: Map<String, NovelChapter>): List<NovelChapterUpdate> =
    mapIndexedNotNull { index, chapter ->
        held[chapter.url]?.takeIf { it.sourceOrder != index.toLong() }?.let { NovelChapterUpdate(id = it.id, sourceOrder = index.toLong()) }
    }
