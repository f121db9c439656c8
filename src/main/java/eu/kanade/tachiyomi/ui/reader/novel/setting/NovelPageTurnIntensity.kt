/*
 * Five strength levels for the page-turn effect, ordered weakest first.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

enum class NovelPageTurnIntensity {
    SOFTER,
    LOW,
    MEDIUM,
    HIGH,
    STRONGER,
}
