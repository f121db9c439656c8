/*
 * Marks the selected chapters read or unread, then clears the selection. Only chapters whose read
 * flag actually changes are written. Marking unread resets lastPageRead to 0, while marking read
 * keeps it. When marking read, selected chapters that are already read are checked against the
 * chapter currently being read, so that its pagination can be locked before progress is written.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.core.model.screenModelScope
import tachiyomi.core.common.util.lang.launchIO

class NovelScreenMarkChaptersRead(private val model: NovelScreenModel) : (Boolean) -> Unit {
    override fun invoke(read: Boolean) {
        val successState = model.successState ?: return
        val chapters = successState.chapters
        val selectedIds = successState.selectedChapterIds
        if (selectedIds.isEmpty()) return
        // Despite the name, this holds chapters, not ids. It is filled only when marking read, so
        // unmarking never locks.
        val chapterIdsToLock = when {
            read -> chapters
                .asSequence()
                .filter { it.id in selectedIds }
                .filter { it.read }
                .toList()
            else -> emptyList()
        }
        // Example: with A (read) and B (unread) selected, read=true updates only B, and read=false
        // updates only A with lastPageRead set to 0.
        val toUpdate = chapters
            .asSequence()
            .filter { it.id in selectedIds }
            .filter { it.read != read }
            .map {
                it.copy(
                    read = read,
                    lastPageRead = if (read) it.lastPageRead else 0,
                )
            }
            .toList()

        model.screenModelScope.launchIO {
            // The lock happens before the progress update, and only when the current chapter
            // belongs to this novel and is among the selected already-read chapters.
            if (chapterIdsToLock.isNotEmpty()) {
                val currentlyReadingChapter = model.getCurrentlyReadingNovelChapterOnce()
                if (currentlyReadingChapter != null &&
                    chapterIdsToLock.any { it.id == currentlyReadingChapter.id } &&
                    currentlyReadingChapter.novelId == successState.novel.id
                ) {
                    model.lockChapterPagination(currentlyReadingChapter.id)
                }
            }
            model.updateNovelChapterProgressSync(*toUpdate.toTypedArray())
            model.toggleAllSelection(false)
        }
    }
}
