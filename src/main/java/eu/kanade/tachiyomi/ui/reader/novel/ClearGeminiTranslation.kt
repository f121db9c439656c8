/*
 * Drops the current chapter's Gemini translation: stops work, removes the holder and disk entries,
 * resets flags, logs, and re-renders content.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelReaderTranslationDiskCacheStore

    fun NovelReaderScreenModel.clearGeminiTranslation() {
        // With no chapter loaded nothing is touched, not even a running job.
        val chapter = currentChapter ?: return

        if (isGeminiTranslating) {
            stopGeminiTranslation()
        }
        
        geminiTranslationJob?.cancel()
        geminiTranslationJob = null
        
        translationHolder.translations.remove("gemini")
        
        isGeminiTranslating = false
        isGeminiTranslationVisible = false
        geminiTranslationProgress = 0
        hasGeminiTranslationCache = false
        
        NovelReaderTranslationDiskCacheStore.remove(chapter.id)
        
        addAiTranslationLog("??? Cleared chapter cache")
        
        // Content is re-rendered only in the Success state with non-null readerSettings.
        val currentState = mutableState.value as? NovelReaderScreenModel.State.Success ?: return
        currentState.readerSettings?.let { updateContent(it) }
    }
