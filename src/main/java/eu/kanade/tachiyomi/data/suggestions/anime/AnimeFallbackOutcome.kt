package eu.kanade.tachiyomi.data.suggestions.anime

import eu.kanade.tachiyomi.data.suggestions.SuggestionItem

/** What the search of the installed anime sources for similar titles found. */
sealed interface AnimeFallbackOutcome {
    data class Success(val items: List<SuggestionItem>) : AnimeFallbackOutcome

    /** The searches found nothing. */
    data object Empty : AnimeFallbackOutcome
}
