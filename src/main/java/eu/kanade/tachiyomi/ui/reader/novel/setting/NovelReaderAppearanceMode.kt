/*
 * Chooses whether reader appearance comes from a theme or background.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

enum class NovelReaderAppearanceMode {
    THEME,
    BACKGROUND,
}
