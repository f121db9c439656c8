/*
 * Writes the batch size to the source override when present, else to the global preference;
 * returns early without a novel.
 */
package eu.kanade.tachiyomi.ui.reader.novel

    fun NovelReaderScreenModel.setGeminiBatchSize(value: Int) {
        val novel = currentNovel ?: return
        val source = novel.source
        if (novelReaderPreferences.getSourceOverride(source) != null) {
            novelReaderPreferences.updateSourceOverride(source) { it.copy(geminiBatchSize = value) }
        } else {
            novelReaderPreferences.geminiBatchSize().set(value)
        }
    }
