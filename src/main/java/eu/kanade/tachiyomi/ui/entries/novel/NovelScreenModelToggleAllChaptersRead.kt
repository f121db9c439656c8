/*
 * Marks every chapter of a novel read or unread in a single repository update, then reports the
 * change. Marking read resets each chapter's lastPageRead to 0 and passes all chapter ids to
 * updateNewChapterIds. Unmarking keeps each chapter's lastPageRead. Whenever chaptersToMarkRead is
 * non-empty, it emits one read event and records reading for each of those chapters, then one
 * completion event using the first chapter's novel id. When marking read, tracking receives the
 * highest chapter number among them.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import tachiyomi.domain.achievement.model.AchievementEvent
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.items.novelchapter.model.NovelChapterUpdate

suspend fun NovelScreenModel.toggleAllChaptersRead(
    allChapters: List<NovelChapter>,
    chaptersToMarkRead: List<NovelChapter>,
    shouldMarkRead: Boolean,
) {
    val updates = allChapters.map {
        NovelChapterUpdate(
            id = it.id,
            read = shouldMarkRead,
            lastPageRead = if (shouldMarkRead) 0 else it.lastPageRead,
        )
    }
    novelChapterRepository.updateAllChapters(updates)

    if (shouldMarkRead) {
        updateNewChapterIds(
            allChapters.map { it.id },
        )
    }

    if (chaptersToMarkRead.isNotEmpty()) {
        chaptersToMarkRead.forEach {
            eventBus?.tryEmit(
                AchievementEvent.NovelChapterRead(
                    novelId = it.novelId,
                    chapterNumber = it.chapterNumber.toInt(),
                ),
            )
            activityDataRepository.recordReading(0L)
        }

        eventBus?.tryEmit(
            AchievementEvent.NovelCompleted(
                novelId = chaptersToMarkRead.first().novelId,
            ),
        )
    }

    if (shouldMarkRead && chaptersToMarkRead.isNotEmpty()) {
        maybeTrackMarkedRead(
            chapterNumber = chaptersToMarkRead.maxOf { it.chapterNumber },
            false,
        )
    }
}
