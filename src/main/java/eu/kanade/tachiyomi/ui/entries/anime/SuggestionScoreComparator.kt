/*
 * Ranks suggestion items by a weighted score that combines each item's best match against the seed
 * with a weight for its reason.
 */
package eu.kanade.tachiyomi.ui.entries.anime

import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import eu.kanade.tachiyomi.data.suggestions.SuggestionSourceWeight
import eu.kanade.tachiyomi.data.suggestions.util.bestMatchScoreFor
import kotlin.comparisons.compareValues

// Orders suggestions by descending final score
internal class SuggestionScoreComparator(private val seed: SuggestionSeed) : Comparator<SuggestionItem> {
    override fun compare(a: SuggestionItem, b: SuggestionItem): Int {
        val scoreA = SuggestionSourceWeight.finalScore(a.reason, a.bestMatchScoreFor(seed))
        val scoreB = SuggestionSourceWeight.finalScore(b.reason, b.bestMatchScoreFor(seed))
        // Swapping the arguments makes higher scores sort first, and both scores are recomputed on
        // every comparison.
        return compareValues(scoreB, scoreA)
    }
}
