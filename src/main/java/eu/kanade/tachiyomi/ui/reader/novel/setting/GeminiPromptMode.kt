package eu.kanade.tachiyomi.ui.reader.novel.setting

/**
 * Modos de prompt para Gemini
 * CLASSIC: prompt clásico
 * ADULT_18: prompt para novelas +18
 */
enum class GeminiPromptMode {
    CLASSIC,
    ADULT_18
}
