package eu.kanade.presentation.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.GeminiPromptMode

/**
 * Indexing throws IndexOutOfBoundsException for an index outside items, before returning null.
 */
private class PromptModeItems(private val items: List<Pair<GeminiPromptMode, String>>) : ((Int) -> Any?) {
    override fun invoke(index: Int): Any? {
        // Every item has a null content type.
        items[index]
        return null
    }

}
