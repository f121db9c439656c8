package eu.kanade.presentation.entries.translation

import java.util.Locale

/**
 * Languages offered by the Google translation language fields, by English name.
 */
private val googleTranslationLanguages: List<String> by lazy {
    listOf(
        "af", "sq", "am", "ar", "hy", "az", "eu", "be", "bn", "bs", "bg", "ca", "zh", "hr", "cs", "da", "nl",
        "en", "eo", "et", "fil", "fi", "fr", "gl", "ka", "de", "el", "gu", "ht", "he", "hi", "hu", "is", "id",
        "ga", "it", "ja", "kn", "kk", "km", "ko", "ky", "lo", "lv", "lt", "mk", "ms", "ml", "mt", "mr", "mn",
        "my", "ne", "no", "fa", "pl", "pt", "pa", "ro", "ru", "sr", "si", "sk", "sl", "es", "sw", "sv", "tg",
        "ta", "th", "tr", "uk", "ur", "uz", "vi", "cy", "yi", "zu",
    )
        .map { Locale.forLanguageTag(it).getDisplayLanguage(Locale.ENGLISH) }
        .filter { it.isNotBlank() }
        .distinct()
        .sorted()
}

/**
 * Up to eight language names for what was typed: names starting with it first, then names
 * containing it. Blank input or an exact name gives none.
 */
fun googleTranslationLanguageSuggestions(query: String): List<String> {
    val typed = query.trim()
    if (typed.isEmpty()) return emptyList()
    if (googleTranslationLanguages.any { it.equals(typed, ignoreCase = true) }) return emptyList()
    val starting = googleTranslationLanguages.filter { it.startsWith(typed, ignoreCase = true) }
    val containing = googleTranslationLanguages.filter { it.contains(typed, ignoreCase = true) && it !in starting }
    return (starting + containing).take(8)
}
