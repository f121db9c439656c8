/*
 * Four text-to-speech highlight modes, from AUTO through to OFF entirely.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

enum class NovelTtsHighlightMode {
    AUTO,
    EXACT,
    ESTIMATED,
    OFF,
}
