/*
 * Saves the Gemini model to the current source's override when it exists, otherwise globally; does
 * nothing without a novel.
 */
package eu.kanade.tachiyomi.ui.reader.novel

    fun NovelReaderScreenModel.setGeminiModel(value: String) {
        val novel = currentNovel ?: return
        val source = novel.source
        if (novelReaderPreferences.getSourceOverride(source) != null) {
            novelReaderPreferences.updateSourceOverride(source) { it.copy(geminiModel = value) }
        } else {
            novelReaderPreferences.geminiModel().set(value)
        }
    }
