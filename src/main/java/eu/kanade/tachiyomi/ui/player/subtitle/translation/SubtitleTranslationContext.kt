/*
 * Carries string term pairs plus an optional title and genre hint.
 */
package eu.kanade.tachiyomi.ui.player.subtitle.translation

data class SubtitleTranslationContext(
    val glossaryTerms: List<Pair<String, String>>,
    val title: String? = null,
    val genreHint: String? = null,
)
