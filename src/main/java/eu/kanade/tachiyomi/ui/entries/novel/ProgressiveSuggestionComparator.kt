/*
 * Orders suggestions from highest to lowest final score. That score combines each item's reason
 * with its best match score against the seed.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import eu.kanade.tachiyomi.data.suggestions.SuggestionSourceWeight
import eu.kanade.tachiyomi.data.suggestions.util.bestMatchScoreFor

internal class ProgressiveSuggestionComparator(
    private val seed: SuggestionSeed,
) : Comparator<SuggestionItem> {
    /**
     * b is passed before a, which gives the descending order. Both scores are recomputed on every
     * call, not cached.
     */
    override fun compare(
        a: SuggestionItem,
        b: SuggestionItem,
    ): Int =
        compareValues(
            SuggestionSourceWeight.finalScore(
                b.reason,
                b.bestMatchScoreFor(
                    seed,
                ),
            ),
            SuggestionSourceWeight.finalScore(
                a.reason,
                a.bestMatchScoreFor(
                    seed,
                ),
            ),
        )
}
