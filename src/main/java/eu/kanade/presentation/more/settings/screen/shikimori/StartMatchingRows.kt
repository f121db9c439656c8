/*
 * Matches imported entries against the chosen sources and moves the screen into Review. One
 * searcher, built from the media type and source ids, serves every query. The matching engine
 * receives each entry's candidate titles and that searcher, and it hands every matched query to
 * reportQueryMatch. Each matched row becomes one ReviewItem, and the engine's report is stored as
 * the review's matching report.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import eu.kanade.presentation.more.settings.screen.shikimori.ShikimoriImportScreenModel.ReviewItem
import eu.kanade.presentation.more.settings.screen.shikimori.ShikimoriImportScreenModel.State
import kotlinx.coroutines.flow.update
import tachiyomi.data.anixart.AnixartMatcher
import tachiyomi.data.anixart.MediaImportMatchingEngine
import tachiyomi.data.shikimori.ShikimoriImportEntry
import tachiyomi.data.shikimori.ShikimoriImportMediaType
import tachiyomi.data.shikimori.ShikimoriImportStatus

internal suspend fun ShikimoriImportScreenModel.startMatchingRows(
    mediaType: ShikimoriImportMediaType,
    sourceIds: List<Long>,
    entries: List<ShikimoriImportEntry>,
    sourceNames: Map<Long, String>,
    statusCategoryIds: Map<ShikimoriImportStatus, Long?>,
) {
    val searcher = createSearcher(mediaType, sourceIds)
    val (matched, report) = MediaImportMatchingEngine.matchRows(
        rows = entries,
        titles = { it.candidateTitles() },
        search = { query -> searcher.search(query) },
        sourceNames = sourceNames,
        onQueryMatched = { _, matched2 -> reportQueryMatch(mediaType, matched2) },
    )
    // Each row preselects its best candidate's id, if there is one. It starts accepted unless its
    // confidence is NO_MATCH, so every other confidence, AUTO included, begins accepted.
    val items = matched.map { row ->
        ReviewItem(
            entry = row.row,
            matchResult = row.result,
            selectedId = row.result.best?.candidate?.id,
            accepted = row.result.confidence != AnixartMatcher.Confidence.NO_MATCH,
            matchedQuery = row.matchedQuery,
            matchedSourceName = row.matchedSourceName,
        )
    }
    // Review keeps the source ids and names so that a later manual search on one row can reuse
    // them. Sources start as null.
    mutableState.update {
        State.Review(
            mediaType = mediaType,
            items = items,
            matchingReport = report,
            statusCategoryIds = statusCategoryIds,
            sourceIds = sourceIds,
            sourceNames = sourceNames,
            sources = null,
        )
    }
}
