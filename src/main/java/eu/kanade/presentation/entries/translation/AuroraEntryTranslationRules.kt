package eu.kanade.presentation.entries.translation

import java.util.Locale

/**
 * Source language values that name no single language.
 */
private val unspecifiedLanguages = setOf("", "all", "multi", "other", "und", "unknown", "localsourcelang")

/**
 * The language family of a language tag: its primary language subtag ("zh-Hant" -> "zh",
 * "pt_BR" -> "pt"), or null when the tag names no single language.
 */
fun auroraEntryLanguageFamily(languageTag: String?): String? {
    val normalized = languageTag?.trim()?.lowercase(Locale.ROOT)?.replace('_', '-') ?: return null
    if (normalized in unspecifiedLanguages) return null
    return normalized.substringBefore('-').takeIf { it.length in 2..3 && it.all(Char::isLetter) }
}

/**
 * An entry's title and description are translated only when the switch is on, the source names
 * a language whose family is allowed, and that family differs from the target's.
 */
fun shouldTranslateAuroraEntry(
    enableTranslation: Boolean,
    sourceLanguage: String?,
    targetLanguage: String,
    allowedSourceFamilies: Set<String>,
): Boolean {
    if (!enableTranslation) return false
    val sourceFamily = auroraEntryLanguageFamily(sourceLanguage) ?: return false
    val targetFamily = auroraEntryLanguageFamily(targetLanguage) ?: return false
    if (sourceFamily == targetFamily) return false
    return allowedSourceFamilies.any { auroraEntryLanguageFamily(it) == sourceFamily }
}
