package eu.kanade.tachiyomi.ui.entries.novel

import kotlinx.coroutines.flow.collectLatest

/**
 * Observe Gemini enabled state. When enabled/disabled, refresh chapter action states.
 */
internal suspend fun NovelScreenModel.observeGeminiEnabled() {
    // The emitted value is unused; any change only schedules a chapter action refresh.
    novelReaderPreferences.geminiEnabled()
        .changes()
        .collectLatest { _ ->
            refreshChapterActionStatesAsync(100)
        }
}
