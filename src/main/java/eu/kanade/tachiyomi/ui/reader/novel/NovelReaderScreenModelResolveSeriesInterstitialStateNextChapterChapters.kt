/*
 * Loads a novel's chapters with the scanlator filter applied and sorts them into reading order.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.novel.novelReadingOrderComparator
import tachiyomi.domain.entries.novel.model.Novel

internal suspend fun NovelReaderScreenModel.loadSortedChapters(entryNovel: Novel) =
    novelChapterRepository.getChapterByNovelId(entryNovel.id, applyScanlatorFilter = true)
        .sortedWith(novelReadingOrderComparator)
