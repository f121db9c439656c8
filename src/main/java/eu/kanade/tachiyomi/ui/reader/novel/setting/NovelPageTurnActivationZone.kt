/*
 * Five sizes, narrowest first, for the zone that triggers page turns.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

enum class NovelPageTurnActivationZone {
    NARROWER,
    NARROW,
    NORMAL,
    WIDE,
    WIDER,
}
