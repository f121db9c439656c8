/*
 * Saves a chapter's new read flag. Marking it read also resets lastPageRead to 0, passes the id to
 * updateNewChapterIds and runs tracking; unmarking keeps the saved page. Events and activity
 * recording happen only when the caller asks.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import tachiyomi.domain.achievement.model.AchievementEvent
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.items.novelchapter.model.NovelChapterUpdate

suspend fun NovelScreenModel.toggleChapterReadUpdate(
    chapter: NovelChapter,
    chapterId: Long,
    newRead: Boolean,
    shouldEmitReadEvent: Boolean,
    shouldEmitCompletion: Boolean,
) {
    val chapterNumber = chapter.chapterNumber
    val novelId = chapter.novelId

    novelChapterRepository.updateChapter(
        NovelChapterUpdate(
            id = chapterId,
            read = newRead,
            lastPageRead = if (newRead) 0 else chapter.lastPageRead,
        ),
    )
    if (newRead) {
        updateNewChapterIds(listOf(chapterId))
    }

    if (shouldEmitReadEvent) {
        // A null eventBus emits nothing. chapterNumber is truncated to an Int, so 12.5 becomes 12.
        eventBus?.tryEmit(AchievementEvent.NovelChapterRead(novelId, chapterNumber.toInt()))
        // Completion is only emitted together with a read event.
        if (shouldEmitCompletion) {
            eventBus?.tryEmit(AchievementEvent.NovelCompleted(novelId))
        }
        activityDataRepository.recordReading(0L)
    }

    if (newRead) {
        maybeTrackMarkedRead(
            chapterNumber,
            false,
        )
    }
}
