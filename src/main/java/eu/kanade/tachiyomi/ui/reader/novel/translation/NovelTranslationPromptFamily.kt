package eu.kanade.tachiyomi.ui.reader.novel.translation

/**
 * Which wording a prompt uses: GEMINI prompts are written for Russian output, ENGLISH_FAMILY
 * prompts for English output.
 */
enum class NovelTranslationPromptFamily {
    GEMINI,
    ENGLISH_FAMILY,
    ;

    companion object {
        /** English targets use the English wording; every other target the Gemini one. */
        fun forTargetLanguage(targetLang: String): NovelTranslationPromptFamily {
            val normalized = targetLang.trim().lowercase()
            return if (normalized == "en" || normalized.startsWith("en-") || normalized == "english") {
                ENGLISH_FAMILY
            } else {
                GEMINI
            }
        }
    }
}
