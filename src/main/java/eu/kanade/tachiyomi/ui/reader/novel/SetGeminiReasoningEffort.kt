/*
 * Writes reasoning effort to the source override when present, else to the global preference;
 * returns early if no novel is open.
 */
package eu.kanade.tachiyomi.ui.reader.novel

    fun NovelReaderScreenModel.setGeminiReasoningEffort(value: String) {
        val novel = currentNovel ?: return
        val source = novel.source
        if (novelReaderPreferences.getSourceOverride(source) != null) {
            novelReaderPreferences.updateSourceOverride(source) { it.copy(geminiReasoningEffort = value) }
        } else {
            novelReaderPreferences.geminiReasoningEffort().set(value)
        }
    }
