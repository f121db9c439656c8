/*
 * Re-runs matching for a single review row with a typed query. It searches the review's own source
 * ids and writes the outcome into that row only.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import eu.kanade.presentation.more.settings.screen.shikimori.ShikimoriImportScreenModel.State
import kotlinx.coroutines.flow.update
import tachiyomi.data.anixart.AnixartMatcher

internal suspend fun ShikimoriImportScreenModel.runManualSearchEntry(
    review: State.Review,
    query: String,
    item: ShikimoriImportScreenModel.ReviewItem,
    rowIndex: Int,
) {
    val rawResults = createSearcher(review.mediaType, review.sourceIds).search(query)
    val result = AnixartMatcher.match(item.entry.candidateTitles(), rawResults)
    // Only a first-ranked candidate with a positive score is adopted. A score of 0 or an empty
    // ranking keeps the matcher's result as it was.
    val top = result.ranked.firstOrNull()?.takeIf { it.score > 0 }
    // A positive top hit from a manual search is adopted as an automatic match.
    val adoptedMatch = if (top != null) {
        result.copy(best = top, confidence = AnixartMatcher.Confidence.AUTO)
    } else {
        result
    }
    val best = adoptedMatch.best
    val sourceName = best?.let { review.sourceNames[it.candidate.sourceId] }
    // If the screen has left Review during the search, the result is dropped. Otherwise only the
    // row at rowIndex changes, and it is accepted exactly when a best candidate exists. Its source
    // name can be null when that source id is missing from sourceNames.
    mutableState.update { current ->
        if (current !is State.Review) return@update current
        current.copy(
            items = current.items.mapIndexed { index, row ->
                if (index != rowIndex) row
                else row.copy(
                    matchResult = adoptedMatch,
                    selectedId = best?.candidate?.id,
                    accepted = best != null,
                    matchedQuery = query,
                    matchedSourceName = sourceName,
                )
            },
        )
    }
}
