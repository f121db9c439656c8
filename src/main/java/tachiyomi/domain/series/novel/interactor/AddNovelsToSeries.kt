package tachiyomi.domain.series.novel.interactor

import kotlinx.coroutines.flow.first
import tachiyomi.domain.series.novel.model.NovelSeriesEntry
import tachiyomi.domain.series.novel.repository.NovelSeriesRepository

class AddNovelsToSeries(
    private val repository: NovelSeriesRepository,
) {
    /**
     * Appends the novels after the series' last entry, in the given order. A novel already in a
     * series is skipped: each novel belongs to at most one series.
     */
    suspend fun await(seriesId: Long, novelIds: List<Long>) {
        val inAnySeries = repository.getAllNovelIdsInAnySeries().first()
        var position = (repository.getEntriesForSeries(seriesId).first().maxOfOrNull { it.position } ?: -1) + 1
        novelIds.distinct().filterNot { it in inAnySeries }.forEach { novelId ->
            repository.insertEntry(NovelSeriesEntry(id = 0, seriesId = seriesId, position = position++, novelId = novelId))
        }
    }
}
