/*
 * Flips Gemini translation visibility, logs it, and re-renders content in the Success state.
 */
package eu.kanade.tachiyomi.ui.reader.novel

    // ============ Gemini AI ユーティリティ ============
    
    fun NovelReaderScreenModel.toggleGeminiTranslationVisibility() {
        // With no stored Gemini translation the toggle is ignored and nothing is logged.
        if (translationHolder.isEmpty("gemini")) return
        
        isGeminiTranslationVisible = !isGeminiTranslationVisible
        addAiTranslationLog("??? Visibility: ${if (isGeminiTranslationVisible) "ON" else "OFF"}")
        
        val currentState = mutableState.value as? NovelReaderScreenModel.State.Success ?: return
        currentState.readerSettings?.let { updateContent(it) }
    }
