/*
 * Stores relaxed mode in the source override when one exists, otherwise globally; does nothing
 * when there is no current novel.
 */
package eu.kanade.tachiyomi.ui.reader.novel

    fun NovelReaderScreenModel.setGeminiRelaxedMode(value: Boolean) {
        val novel = currentNovel ?: return
        val source = novel.source
        if (novelReaderPreferences.getSourceOverride(source) != null) {
            novelReaderPreferences.updateSourceOverride(source) { it.copy(geminiRelaxedMode = value) }
        } else {
            novelReaderPreferences.geminiRelaxedMode().set(value)
        }
    }
