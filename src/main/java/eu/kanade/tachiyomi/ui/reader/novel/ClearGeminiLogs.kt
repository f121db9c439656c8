/*
 * Empties geminiLogs, then refreshes the Gemini UI state.
 */
package eu.kanade.tachiyomi.ui.reader.novel

    fun NovelReaderScreenModel.clearGeminiLogs() {
        geminiLogs = emptyList()
        refreshGeminiUiState()
    }
