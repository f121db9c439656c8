/*
 * Represents a novel fallback result: either the found suggestion items, or an empty result that
 * must state its reason.
 */
package eu.kanade.tachiyomi.data.suggestions.novel

import eu.kanade.tachiyomi.data.suggestions.SuggestionItem

internal sealed interface NovelFallbackOutcome {
    data class Success(val items: List<SuggestionItem>) : NovelFallbackOutcome
    data class Empty(val reason: NovelFallbackReason) : NovelFallbackOutcome
}
