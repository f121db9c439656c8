/*
 * Orders suggestion items by descending final score, built from each item's reason and its best
 * match against the seed.
 */
package eu.kanade.tachiyomi.ui.entries.manga

import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import eu.kanade.tachiyomi.data.suggestions.SuggestionSourceWeight
import eu.kanade.tachiyomi.data.suggestions.util.bestMatchScoreFor
import kotlin.comparisons.compareValues

class SuggestionScoreComparator<T>(private val seed: SuggestionSeed) :
    java.util.Comparator<T> {
    /**
     * Scores are passed second-first, so 0.9 against 0.5 gives a negative result and the 0.9 item
     * sorts first.
     */
    override fun compare(first: T, second: T): Int = compareValues(
        SuggestionSourceWeight.finalScore(
            (second as SuggestionItem).reason,
            bestMatchScoreFor(second, seed),
        ),
        SuggestionSourceWeight.finalScore(
            (first as SuggestionItem).reason,
            bestMatchScoreFor(first, seed),
        ),
    )
}
