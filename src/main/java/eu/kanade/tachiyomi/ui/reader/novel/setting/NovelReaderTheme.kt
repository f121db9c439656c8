/*
 * Three reader theme choices: follow SYSTEM, or use LIGHT or DARK.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

enum class NovelReaderTheme {
    SYSTEM,
    LIGHT,
    DARK,
}
