/*
 * Writes concurrency to the source override when one exists, otherwise to the global preference;
 * no-op when no novel is open.
 */
package eu.kanade.tachiyomi.ui.reader.novel

    fun NovelReaderScreenModel.setGeminiConcurrency(value: Int) {
        val novel = currentNovel ?: return
        val source = novel.source
        if (novelReaderPreferences.getSourceOverride(source) != null) {
            novelReaderPreferences.updateSourceOverride(source) { it.copy(geminiConcurrency = value) }
        } else {
            novelReaderPreferences.geminiConcurrency().set(value)
        }
    }
