/*
 * Zero-argument callback that hands its stored option to onRemoveImported, so a row button can
 * remove that font.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.presentation.reader.novel.NovelReaderFontOption

/**
 * Removes an imported font option.
 */
internal class NovelReaderFontPreviewRowRemove(
    val onRemoveImported: (NovelReaderFontOption) -> Unit,
    val option: NovelReaderFontOption,
) : (() -> Unit) {
    override fun invoke() {
        onRemoveImported.invoke(option)
    }
}
