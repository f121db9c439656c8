/*
 * Represents a manga fallback result: either the found suggestion items, or an empty result whose
 * reason defaults to SEARCH_EMPTY.
 */
package eu.kanade.tachiyomi.data.suggestions.manga

import eu.kanade.tachiyomi.data.suggestions.SuggestionItem

internal sealed interface MangaFallbackOutcome {
    data class Success(val items: List<SuggestionItem>) : MangaFallbackOutcome
    data class Empty(val reason: MangaFallbackReason = MangaFallbackReason.SEARCH_EMPTY) : MangaFallbackOutcome
}
