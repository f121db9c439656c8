package eu.kanade.tachiyomi.data.suggestions

/** One recommendation service's answer for a seed, as [SuggestionCache] keeps it. */
typealias ProcessedSearchResult = SuggestionItem
