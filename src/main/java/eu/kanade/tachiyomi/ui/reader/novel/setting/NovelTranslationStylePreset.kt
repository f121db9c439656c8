/*
 * Five style presets that can be chosen for translated novel text.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

enum class NovelTranslationStylePreset {
    PROFESSIONAL,
    LITERARY,
    CONVERSATIONAL,
    VULGAR_18,
    MINIMAL,
}
