package eu.kanade.tachiyomi.data.suggestions

/**
 * Ranks suggestions: the provider's weight first (curated recommendations above similar-title
 * lists, those above a source's related titles and searches), then how well the title matches.
 */
object SuggestionSourceWeight {

    fun weight(reason: SuggestionReason): Double = when (reason) {
        SuggestionReason.ANILIST_RECOMMENDATION -> 1.0
        SuggestionReason.MAL_RECOMMENDATION -> 0.95
        SuggestionReason.MANGAUPDATES_SIMILAR -> 0.9
        SuggestionReason.NOVELUPDATES_SIMILAR -> 0.9
        SuggestionReason.RELATED -> 0.8
        SuggestionReason.SEARCH_AUTHOR -> 0.6
        SuggestionReason.SEARCH_GENRE -> 0.5
        SuggestionReason.SEARCH_TITLE -> 0.4
    }

    /** [matchScore] (0..100) counts for at most a tenth of the weight. */
    fun finalScore(reason: SuggestionReason, matchScore: Int): Double =
        weight(reason) + matchScore.coerceIn(0, 100) / 1000.0
}
