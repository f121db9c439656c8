package eu.kanade.presentation.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.translation.GeminiPromptModifier

/**
 * Indexing throws IndexOutOfBoundsException for an index outside items, before returning null.
 */
private class PromptModifierItems(private val items: List<GeminiPromptModifier>) : ((Int) -> Any?) {
    override fun invoke(index: Int): Any? {
        // Every item has a null content type.
        items[index]
        return null
    }

}
