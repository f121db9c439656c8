/*
 * Matches CSV rows by original title against the selected sources, shows progress as Matching, and
 * ends in Review with the caller's category and sync choices carried along.
 */
package eu.kanade.presentation.more.settings.screen.anixart

import eu.kanade.tachiyomi.data.anixart.AnixartSourceSearcher
import kotlinx.coroutines.flow.update
import tachiyomi.data.anixart.AnixartMatcher
import tachiyomi.data.anixart.AnixartRow
import tachiyomi.data.anixart.AnixartStatus
import tachiyomi.data.anixart.MediaImportMatchingEngine

internal suspend fun AnixartImportScreenModel.runMatching(
    selectedSourceIds: List<Long>,
    rows: List<AnixartRow>,
    sourceNames: Map<Long, String>,
    statusCategoryIds: Map<AnixartStatus, Long?>,
    favoriteCategoryId: Long?,
    syncToShikimori: Boolean,
) {
    // The searcher is built from only the selected source ids, and the engine reaches it through
    // the search lambda.
    val searcher = AnixartSourceSearcher(sourceManager, selectedSourceIds)
    // Returns per-row outcomes plus a report that runImport later passes to Done.
    val (outcomes, matchingReport) = MediaImportMatchingEngine.matchRows(
        rows = rows,
        originalTitle = { it.originalTitle },
        search = { query -> searcher.search(query) },
        sourceNames = sourceNames,
        onProgress = { done, total ->
            mutableState.update { AnixartImportScreenModel.State.Matching(done, total) }
        },
    )
    // Each item preselects the best candidate, if any, and starts checked unless confidence is
    // NO_MATCH.
    val items = outcomes.map { outcome ->
        AnixartImportScreenModel.ReviewItem(
            row = outcome.row,
            matchResult = outcome.result,
            selectedCandidateId = outcome.result.best?.candidate?.id,
            selected = outcome.result.confidence != AnixartMatcher.Confidence.NO_MATCH,
            matchedQuery = outcome.matchedQuery,
            matchedSourceName = outcome.matchedSourceName,
        )
    }
    // The choices pass through unchanged so runImport can read syncToShikimori from Review.
    mutableState.update {
        AnixartImportScreenModel.State.Review(
            items = items,
            matchingReport = matchingReport,
            statusCategoryIds = statusCategoryIds,
            favoriteCategoryId = favoriteCategoryId,
            syncToShikimori = syncToShikimori,
        )
    }
}
