/*
 * Picks a resume chapter after sorting by number, source order, then id. A bookmarked id wins
 * first, then the first partly read unread chapter.
 */
package eu.kanade.presentation.series.manga

import tachiyomi.domain.items.chapter.model.Chapter

fun resolveMangaResumeChapter(orderedChapters: List<Chapter>, bookmarkedChapterId: Long?): Chapter? {
    val sorted = orderedChapters.sortedWith(
        compareBy<Chapter> { it.chapterNumber }
            .thenBy { it.sourceOrder }
            .thenBy { it.id },
    )

    if (sorted.isEmpty()) return null

    bookmarkedChapterId?.let { id ->
        sorted.firstOrNull { it.id == id }?.let { return it }
    }

    sorted.firstOrNull { it.lastPageRead > 0 && !it.read }?.let { return it }

    // Example with read flags [true, false, true, false] and no partial progress: index 2 is the
    // last touched, so the fourth chapter is returned.
    val lastTouchedIndex = sorted.indexOfLast { it.read || it.lastPageRead > 0 }
    if (lastTouchedIndex >= 0) {
        sorted.drop(lastTouchedIndex + 1).firstOrNull { !it.read }?.let { return it }
        return sorted[lastTouchedIndex]
    }

    return sorted.firstOrNull { !it.read } ?: sorted.firstOrNull()
}
