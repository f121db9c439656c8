/*
 * Loads a novel series and its novels once. It takes the first emission of each repository Flow
 * and fetches every novel by its id.
 */
package tachiyomi.domain.series.novel.interactor

import kotlinx.coroutines.flow.first
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.series.novel.model.NovelSeries
import tachiyomi.domain.series.novel.repository.NovelSeriesRepository

class GetNovelSeriesWithEntries(
    private val repository: NovelSeriesRepository,
    private val novelRepository: NovelRepository,
) {
    /** The series and its novels in position order; null when the series is gone. */
    suspend fun await(seriesId: Long): Pair<NovelSeries, List<Novel>>? {
        // Returns null before any entry is looked up.
        val series = repository.getSeriesById(seriesId).first() ?: return null
        // Sorted here, so the list follows position whatever order the repository emits in.
        val novels = repository.getEntriesForSeries(seriesId).first()
            .sortedBy { it.position }
            .map { novelRepository.getNovelById(it.novelId) }
        return series to novels
    }
}
