package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.tachiyomi.data.translation.TranslationStatus
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects translation queue progress updates and refreshes chapter translate
 * states when this novel's chapters start or finish translating.
 *
 * Pending and in-progress chapters are marked as translating; completed,
 * failed and cancelled ones are cleared.
 */
suspend fun NovelScreenModel.collectTranslationProgress() {
    // Never returns on its own; collectLatest cancels an unfinished handler when a newer update
    // arrives.
    translationQueueManager.progressUpdates.collectLatest { progress ->
        val updateNovelId = progress.novelId
        val chapterId = progress.chapterId
        // Updates carry their own novel id, so those for other novels are skipped.
        if (updateNovelId == novelId) {
            when (progress.status) {
                TranslationStatus.PENDING,
                TranslationStatus.IN_PROGRESS,
                -> updateChapterTranslateStates(setOf(chapterId), true)

                // Failure and cancellation clear the flag too, not only success.
                TranslationStatus.COMPLETED,
                TranslationStatus.ERROR,
                TranslationStatus.CANCELLED,
                -> updateChapterTranslateStates(setOf(chapterId), false)
            }
        }
    }
}
