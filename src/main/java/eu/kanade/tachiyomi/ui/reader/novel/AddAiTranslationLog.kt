/*
 * Appends the message to geminiLogs, then refreshes the Gemini UI state.
 */
package eu.kanade.tachiyomi.ui.reader.novel

    fun NovelReaderScreenModel.addAiTranslationLog(message: String) {
        geminiLogs = geminiLogs + message
        refreshGeminiUiState()
    }
