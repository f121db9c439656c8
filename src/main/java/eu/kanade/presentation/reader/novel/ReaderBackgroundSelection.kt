/*
 * Reader background choice: a source and preset, plus an optional id, path and dark hint for a
 * custom image.
 */
package eu.kanade.presentation.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderBackgroundSource

data class ReaderBackgroundSelection(
    val source: NovelReaderBackgroundSource,
    val preset: NovelReaderBackgroundPreset,
    val customId: String?,
    val customPath: String?,
    val customIsDarkHint: Boolean?,
)
