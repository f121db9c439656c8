/*
 * Typography preset choices: CUSTOM, followed by two named preset options.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

enum class NovelReaderTypographyPreset {
    CUSTOM,
    SUPERGOLDEN,
    GOLDEN,
}
