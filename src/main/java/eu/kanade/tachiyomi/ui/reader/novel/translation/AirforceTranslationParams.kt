/*
 * Holds one translation request's settings as an immutable value: endpoint, optional key and
 * prompt mode, model, language pair, prompt modifiers, temperature and topP.
 */
package eu.kanade.tachiyomi.ui.reader.novel.translation

data class AirforceTranslationParams(
    val baseUrl: String,
    val apiKey: String?,
    val model: String,
    val sourceLang: String,
    val targetLang: String,
    val promptMode: String?,
    val promptModifiers: Set<String>,
    val temperature: Float,
    val topP: Float
)
