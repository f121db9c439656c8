/*
 * Tells whether the reader background is a preset or custom.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

enum class NovelReaderBackgroundSource {
    PRESET,
    CUSTOM,
}
