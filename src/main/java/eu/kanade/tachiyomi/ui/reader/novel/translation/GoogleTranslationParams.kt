package eu.kanade.tachiyomi.ui.reader.novel.translation

/**
 * Languages for one Google translation run. Either value may be a code ("ru", "zh-CN") or an
 * English language name ("Russian"); the source may be "auto".
 */
data class GoogleTranslationParams(
    val sourceLanguage: String = "auto",
    val targetLanguage: String,
) {
    val sourceLang: String
        get() = sourceLanguage

    val targetLang: String
        get() = targetLanguage
}

/**
 * Translations keyed by the index of the block they came from. Blocks that were blank or that
 * failed are absent.
 */
data class GoogleTranslationResult(
    val translatedByIndex: Map<Int, String>,
)
