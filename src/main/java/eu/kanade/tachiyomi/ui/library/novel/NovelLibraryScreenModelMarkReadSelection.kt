/*
 * Sets the read flag on every scanlator-filtered chapter of each selected novel, sending one batch
 * update per novel that has chapters.
 */
package eu.kanade.tachiyomi.ui.library.novel

import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.items.novelchapter.model.NovelChapterUpdate

internal suspend fun NovelLibraryScreenModel.markReadSelection(selected: List<Novel>, read: Boolean) {
    selected.forEach { novel ->
        val chapters = chapterRepository.getChapterByNovelId(novel.id, applyScanlatorFilter = true)
            .ifEmpty { return@forEach }
        // Marking read resets lastPageRead to 0; marking unread keeps each chapter's saved
        // position.
        val chapterUpdates = chapters.map {
            NovelChapterUpdate(
                id = it.id,
                read = read,
                lastPageRead = if (read) 0 else it.lastPageRead,
            )
        }
        chapterRepository.updateAllChapters(chapterUpdates)
    }
}
