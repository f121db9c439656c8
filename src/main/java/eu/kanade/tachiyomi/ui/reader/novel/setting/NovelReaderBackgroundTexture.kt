/*
 * Texture choices for the reader background, including a NONE option.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

enum class NovelReaderBackgroundTexture {
    NONE,
    PAPER_GRAIN,
    LINEN,
    PARCHMENT,
}
