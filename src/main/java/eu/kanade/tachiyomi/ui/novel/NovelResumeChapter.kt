package eu.kanade.tachiyomi.ui.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

/**
 * The chapter to resume, in reading order: the chapter last read (from history) while it is not
 * finished, else the first unread chapter after it (or that chapter again when none is left).
 * Without a last read chapter among [chapters], the first unread one, or the first chapter when all
 * are read. Null without chapters.
 */
fun resolveNovelResumeChapter(chapters: List<NovelChapter>, lastReadChapterId: Long?): NovelChapter? {
    val ordered = chapters.sortedWith(novelReadingOrderComparator)
    if (ordered.isEmpty()) return null
    val index = lastReadChapterId?.let { id -> ordered.indexOfFirst { it.id == id } } ?: -1
    if (index >= 0) {
        val last = ordered[index]
        if (!last.read) return last
        return ordered.drop(index + 1).firstOrNull { !it.read } ?: last
    }
    return ordered.firstOrNull { !it.read } ?: ordered.first()
}
