/*
 * Marks every chapter before the given one as read. "Before" is decided by chapter number when
 * that number is recognized, and by list position otherwise. Previous chapters that are already
 * read can cause a pagination lock on the chapter currently being read. Then the full previous
 * list and its unread subset are passed to markLocalPreviousNovelChaptersReadAndBookmarked.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.core.model.screenModelScope
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.domain.items.novelchapter.model.NovelChapter

class NovelScreenMarkPreviousChapterRead(private val model: NovelScreenModel) : (NovelChapter) -> Unit {
    override fun invoke(chapter: NovelChapter) {
        val selectedChapterId: Long = chapter.id
        val successState = model.successState ?: return
        val chapters = successState.processedChapters
        // The position is taken in processedChapters, so positional order follows that list's
        // current sorting and filtering.
        val chapterIndex = chapters.indexOfFirst { it.id == selectedChapterId }
        val previousChapters = when {
            // A chapter missing from the processed list yields no previous chapters.
            chapterIndex == -1 -> emptyList()
            // Example: for chapter 5, recognized chapters numbered below 5 count as previous
            // wherever they sit in the list, while chapters with unrecognized numbers are left
            // out.
            chapter.isRecognizedNumber ->
                chapters.filter { it.id != selectedChapterId && it.isRecognizedNumber && it.chapterNumber < chapter.chapterNumber }
            else -> chapters.take(chapterIndex)
        }
        // With no previous chapters, no coroutine is launched.
        if (previousChapters.isEmpty()) return
        val chapterToUpdate = previousChapters.filterNot { it.read }
        val chapterIdsToLock = previousChapters
            .asSequence()
            .filter { it.read }
            .map { it.id }
            .toList()
        model.screenModelScope.launchIO {
            // The lock runs before the write, and only if the current chapter belongs to this
            // novel and was already read.
            if (chapterIdsToLock.isNotEmpty()) {
                val currentlyReadingChapter = model.getCurrentlyReadingNovelChapterOnce()
                if (currentlyReadingChapter != null &&
                    currentlyReadingChapter.id in chapterIdsToLock &&
                    currentlyReadingChapter.novelId == successState.novel.id
                ) {
                    model.lockChapterPagination(currentlyReadingChapter.id)
                }
            }
            model.markLocalPreviousNovelChaptersReadAndBookmarked(previousChapters, chapterToUpdate)
        }
    }
}
