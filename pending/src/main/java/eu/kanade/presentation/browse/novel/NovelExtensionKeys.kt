/*
 * Gives a lazy list a stable key for each index by applying the supplied key function.
 */
package eu.kanade.presentation.browse.novel

import eu.kanade.tachiyomi.ui.browse.novel.extension.NovelExtensionItem

internal class NovelExtensionKeys(
    private val items: List<Pair<NovelExtensionUiModel.Header, NovelExtensionItem>>,
    private val key: (Pair<NovelExtensionUiModel.Header, NovelExtensionItem>) -> Any,
) {

    operator fun invoke(index: Int): Any {
        // An index outside items throws.
        return key(items[index])
    }
}
