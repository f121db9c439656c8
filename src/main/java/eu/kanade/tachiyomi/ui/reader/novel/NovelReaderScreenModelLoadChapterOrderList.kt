/*
 * Reads a novel's chapters from the repository with the scanlator filter applied, and sorts them
 * with the shared reading-order comparator.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.novel.novelReadingOrderComparator
import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal suspend fun NovelReaderScreenModel.loadChapterOrderList(novelId: Long): List<NovelChapter> {
    return novelChapterRepository.getChapterByNovelId(novelId, applyScanlatorFilter = true)
        .sortedWith(novelReadingOrderComparator)
}
