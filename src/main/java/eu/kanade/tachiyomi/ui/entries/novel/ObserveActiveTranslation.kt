package eu.kanade.tachiyomi.ui.entries.novel

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop

/**
 * Observe active translation.
 * When a translation becomes active, ensure its chapter is marked as translating.
 */
internal suspend fun NovelScreenModel.observeActiveTranslation() {
    // activeTranslation is a StateFlow, so drop(1) skips the value replayed on subscription and
    // only later changes are handled.
    translationQueueManager.activeTranslation
        .drop(1)
        .collectLatest { active ->
            if (active != null) {
                // Ensure active chapter is marked as translating
                updateChapterTranslateStates(setOf(active.chapterId), true)
            }
            // When active becomes null, the queue observation will handle cleanup
        }
}
