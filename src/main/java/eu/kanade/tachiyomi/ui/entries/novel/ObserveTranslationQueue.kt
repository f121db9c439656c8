package eu.kanade.tachiyomi.ui.entries.novel

import kotlinx.coroutines.flow.collectLatest

/**
 * Observe translation queue to update chapter translate states.
 * Tracks all chapters in queue plus the active translation.
 */
internal suspend fun NovelScreenModel.observeTranslationQueue() {
    translationQueueManager.queue
        .collectLatest { queueItems ->
            val previousQueueIds = queuedChapterIds
            // The old set is saved first so this emission can be diffed against the previous one.
            queuedChapterIds = queueItems.map { it.chapterId }.toSet()

            // Calculate chapters that need to be marked as translating/not translating
            val chaptersToStart = queuedChapterIds - previousQueueIds
            // E.g. previous {1, 2} and new {2, 3} give start {3} and stop {1}.
            val chaptersToStop = previousQueueIds - queuedChapterIds

            // Also check active translation (may not be in queue yet or just moved to active)
            val activeTranslation = translationQueueManager.activeTranslation.value
            val activeChapterId = activeTranslation?.chapterId

            // Update chapter translate states
            if (chaptersToStart.isNotEmpty()) {
                updateChapterTranslateStates(chaptersToStart, true)
            }
            // Don't stop chapters that are currently in active translation
            val shouldStop = chaptersToStop - (activeChapterId?.let { setOf(it) } ?: emptySet())
            if (shouldStop.isNotEmpty()) {
                updateChapterTranslateStates(shouldStop, false)
            }
        }
}
