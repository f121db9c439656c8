/*
 * Applies the side effects of a change to chapters' read state. It first saves the updated
 * chapters, then emits achievement events for each chapter being marked read and a completion
 * event once none are left unread. It then tracks progress up to the highest marked chapter and
 * clears the selection.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import tachiyomi.domain.achievement.model.AchievementEvent
import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal suspend fun NovelScreenModel.markChaptersReadEffects(
    updates: List<NovelChapter>,
    markRead: Boolean,
    selected: Set<Long>,
    chaptersToMarkRead: List<NovelChapter>,
    state: NovelScreenModel.State.Success,
) {
    novelChapterRepository.updateAllChapters(updates)

    if (markRead) {
        updateNewChapterIds(selected.toList())
    }

    if (chaptersToMarkRead.isNotEmpty()) {
        for (chapter in chaptersToMarkRead) {
            // The chapter number is truncated for the event, so chapter 7.5 is reported as 7.
            eventBus?.tryEmit(AchievementEvent.NovelChapterRead(chapter.novelId, chapter.chapterNumber.toInt()))
            activityDataRepository.recordReading(0L)
        }

        val readIds = chaptersToMarkRead.map { it.id }.toSet()
        // Chapters already read and those being marked now both count toward completion. For
        // example, with chapters 1, 2 and 3, chapter 1 read and 2 and 3 in readIds, the novel
        // counts as completed.
        val isNovelCompleted = state.chapters.all { it.read || it.id in readIds }
        if (isNovelCompleted) {
            eventBus?.tryEmit(AchievementEvent.NovelCompleted(chaptersToMarkRead.first().novelId))
        }
    }

    if (markRead && chaptersToMarkRead.isNotEmpty()) {
        // Progress is tracked at the largest chapter number, so 3.0, 7.5 and 5.0 give 7.5. The
        // non-empty check above keeps maxOf from throwing.
        val chapterReadAt = chaptersToMarkRead.maxOf { it.chapterNumber }
        maybeTrackMarkedRead(chapterReadAt)
    }
    toggleAllSelection(false)
}
