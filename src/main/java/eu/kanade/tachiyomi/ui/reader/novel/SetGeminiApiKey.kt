/*
 * Saves the Gemini API key into the current source's override if one exists, otherwise globally;
 * does nothing without a novel.
 */
package eu.kanade.tachiyomi.ui.reader.novel

    fun NovelReaderScreenModel.setGeminiApiKey(value: String) {
        val novel = currentNovel ?: return
        val source = novel.source
        if (novelReaderPreferences.getSourceOverride(source) != null) {
            novelReaderPreferences.updateSourceOverride(source) { it.copy(geminiApiKey = value) }
        } else {
            novelReaderPreferences.geminiApiKey().set(value)
        }
    }
