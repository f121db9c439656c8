/*
 * Orders suggestion items against one seed. For each item, its best match score for the seed goes
 * with its reason through the source weighting to give a final score, and higher final scores sort
 * first.
 */
package eu.kanade.tachiyomi.data.suggestions.novel

import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import eu.kanade.tachiyomi.data.suggestions.SuggestionSourceWeight
import eu.kanade.tachiyomi.data.suggestions.util.bestMatchScoreFor

internal class NovelFallbackSeedScoreComparator(
    private val seed: SuggestionSeed,
) : Comparator<SuggestionItem> {
    override fun compare(a: SuggestionItem, b: SuggestionItem): Int {
        // Both scores are worked out again on every comparison, so one sort runs the scoring
        // helpers many times for each item.
        val scoreA = bestMatchScoreFor(a, seed)
        val scoreB = bestMatchScoreFor(b, seed)
        val finalScoreA = SuggestionSourceWeight.finalScore(a.reason, scoreA)
        val finalScoreB = SuggestionSourceWeight.finalScore(b.reason, scoreB)
        return compareValues(finalScoreB, finalScoreA) // highest score first
    }
}
