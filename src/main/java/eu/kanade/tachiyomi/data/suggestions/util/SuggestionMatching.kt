package eu.kanade.tachiyomi.data.suggestions.util

import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import eu.kanade.tachiyomi.data.suggestions.SuggestionTitleResolver

private val nonWord = Regex("[^\\p{L}\\p{N}]+")

/** Lower case, punctuation as single spaces. */
fun cleanTitle(title: String): String = nonWord.replace(title.lowercase(), " ").trim()

/** How well the item's titles match the seed's (0..100, the best pair). */
fun SuggestionItem.bestMatchScoreFor(seed: SuggestionSeed): Int {
    val seedTitles = (listOf(seed.primaryTitle) + seed.candidateTitles).filter { it.isNotBlank() }
    val itemTitles = (listOf(title) + matchQueries).filter { it.isNotBlank() }
    return itemTitles.maxOfOrNull { t -> seedTitles.maxOfOrNull { SuggestionTitleResolver.scoreMatch(t, it) } ?: 0 } ?: 0
}

/** The first item of each clean title, without the seed's own title. */
fun List<SuggestionItem>.dedupeByCleanTitle(seed: SuggestionSeed): List<SuggestionItem> {
    val own = (listOf(seed.primaryTitle) + seed.candidateTitles).mapTo(mutableSetOf()) { cleanTitle(it) }
    return filter { cleanTitle(it.title).isNotEmpty() && cleanTitle(it.title) !in own }
        .distinctBy { cleanTitle(it.title) }
}

@JvmName("dedupeItemsByCleanTitle")
fun dedupeByCleanTitle(items: List<SuggestionItem>, seed: SuggestionSeed): List<SuggestionItem> =
    items.dedupeByCleanTitle(seed)

@JvmName("bestMatchScoreOf")
fun bestMatchScoreFor(item: SuggestionItem, seed: SuggestionSeed): Int = item.bestMatchScoreFor(seed)
