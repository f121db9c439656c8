/*
 * Stores the disable-cache flag in the source override if present, else globally; returns early
 * when there is no current novel.
 */
package eu.kanade.tachiyomi.ui.reader.novel

    fun NovelReaderScreenModel.setGeminiDisableCache(value: Boolean) {
        val novel = currentNovel ?: return
        val source = novel.source
        if (novelReaderPreferences.getSourceOverride(source) != null) {
            novelReaderPreferences.updateSourceOverride(source) { it.copy(geminiDisableCache = value) }
        } else {
            novelReaderPreferences.geminiDisableCache().set(value)
        }
    }
