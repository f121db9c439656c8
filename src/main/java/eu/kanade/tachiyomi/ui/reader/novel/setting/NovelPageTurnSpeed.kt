/*
 * Five page-turn speed levels, ordered from slowest to fastest choice.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

enum class NovelPageTurnSpeed {
    SLOWER,
    SLOW,
    NORMAL,
    FAST,
    FASTER,
}
