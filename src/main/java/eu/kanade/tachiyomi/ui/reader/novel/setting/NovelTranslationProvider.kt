/*
 * Seven selectable translation providers that the novel reader can use.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

enum class NovelTranslationProvider {
    GEMINI,
    GEMINI_PRIVATE,
    OPENROUTER,
    DEEPSEEK,
    MISTRAL,
    NVIDIA,
    OLLAMA_CLOUD,
}
