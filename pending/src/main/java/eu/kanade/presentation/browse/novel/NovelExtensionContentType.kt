package eu.kanade.presentation.browse.novel

import eu.kanade.tachiyomi.ui.browse.novel.extension.NovelExtensionItem

internal class NovelExtensionContentType(
    private val items: List<Pair<NovelExtensionUiModel.Header, NovelExtensionItem>>,
) {

    // All rows share the default (null) content type.
    operator fun invoke(index: Int): Any? {
        // The lookup still throws for an out-of-range index.
        items[index]
        return null
    }
}
