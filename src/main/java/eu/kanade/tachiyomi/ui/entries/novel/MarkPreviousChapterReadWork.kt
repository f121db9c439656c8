/*
 * Saves a batch of chapter updates, then handles the chapters newly marked read: it emits
 * achievement events, records reading activity, checks whether the novel is now finished and
 * updates trackers. Selection is cleared at the end.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import tachiyomi.domain.achievement.model.AchievementEvent
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.items.novelchapter.model.NovelChapterUpdate

internal suspend fun NovelScreenModel.markPreviousChapterReadWork(
    updates: List<NovelChapterUpdate>,
    chaptersToMark: List<NovelChapter>,
    chaptersToAchieve: List<NovelChapter>,
    state: NovelScreenModel.State.Success,
) {
    novelChapterRepository.updateAllChapters(updates)

    updateNewChapterIds(chaptersToMark.map { it.id })
    if (chaptersToAchieve.isNotEmpty()) {
        chaptersToAchieve.forEach { chapter ->
            eventBus?.tryEmit(AchievementEvent.NovelChapterRead(chapter.novelId, chapter.chapterNumber.toInt()))
            // Called once for each chapter in the batch.
            activityDataRepository.recordReading(0L)
        }

        // Completed when every chapter is either already read or part of this batch
        val markedIds = chaptersToAchieve.map { it.id }.toHashSet()
        // The state snapshot predates this batch, so batch chapters count through markedIds. For
        // example, A already read plus B and C in the batch gives completed.
        val isNovelCompleted = state.chapters.all { it.read || it.id in markedIds }
        if (isNovelCompleted) {
            // first() cannot throw because the list is non-empty at this point.
            eventBus?.tryEmit(AchievementEvent.NovelCompleted(chaptersToAchieve.first().novelId))
        }

        // Reports the highest chapter in the batch: from 3.0 and 5.5, the value is 5.5.
        maybeTrackMarkedRead(
            chaptersToAchieve.maxOf { it.chapterNumber },
            promptOnTrackingFailure = false,
        )
    }

    // Runs even when no chapter was newly read.
    toggleAllSelection(false)
}
