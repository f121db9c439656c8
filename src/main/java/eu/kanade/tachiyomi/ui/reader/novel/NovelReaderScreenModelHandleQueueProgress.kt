/*
 * Applies one translation-queue progress update to the reader's Gemini state. An update that
 * carries a log message is only logged. Otherwise its status sets the translating flag and a 0–100
 * progress value. Every status branch ends by refreshing the Gemini UI state so the screen
 * reflects the new flags.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.data.translation.TranslationProgressUpdate
import eu.kanade.tachiyomi.data.translation.TranslationStatus

internal fun NovelReaderScreenModel.handleQueueProgress(update: TranslationProgressUpdate) {
    // An update with a log message stops here, so any status or progress it also carries is
    // ignored.
    update.logMessage?.let { message ->
        addAiTranslationLog(message)
        return
    }
    when (update.status) {
        TranslationStatus.PENDING -> {
            isGeminiTranslating = true
            geminiTranslationProgress = 0
            refreshGeminiUiState()
        }
        TranslationStatus.IN_PROGRESS -> {
            isGeminiTranslating = true
            geminiTranslationProgress = update.progress
            refreshGeminiUiState()
        }
        TranslationStatus.COMPLETED -> {
            isGeminiTranslating = false
            geminiTranslationProgress = 100
            // The cached translation is restored and the content re-rendered only when the screen
            // is in the Success state; otherwise only the flags and the UI state change.
            val successState = mutableState.value as? NovelReaderScreenModel.State.Success
            val settings = successState?.readerSettings
            if (settings != null) {
                restoreGeminiTranslationFromCache(update.chapterId, settings)
                updateContent(settings)
            }
            refreshGeminiUiState()
        }
        TranslationStatus.ERROR -> {
            isGeminiTranslating = false
            geminiTranslationProgress = 0
            // A null error message is logged as "Unknown error".
            addAiTranslationLog("Queue translation failed: ${update.errorMessage ?: "Unknown error"}")
            refreshGeminiUiState()
        }
        TranslationStatus.CANCELLED -> {
            isGeminiTranslating = false
            geminiTranslationProgress = 0
            addAiTranslationLog("Translation cancelled.")
            refreshGeminiUiState()
        }
    }
}
