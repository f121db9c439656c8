package eu.kanade.presentation.more.settings.screen

import eu.kanade.presentation.reader.novel.NovelReaderFontOption

/**
 * Selects the font option by its id when its preview card is clicked.
 */
internal class NovelReaderFontPreviewRowSelect(
    val onSelect: (String) -> Unit,
    val option: NovelReaderFontOption,
) : (() -> Unit) {
    /**
     * Only the option id reaches the callback, not the option itself.
     */
    override fun invoke() {
        onSelect(option.id)
    }
}
