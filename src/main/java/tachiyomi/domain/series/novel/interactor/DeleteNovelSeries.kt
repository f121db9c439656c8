package tachiyomi.domain.series.novel.interactor

import kotlinx.coroutines.flow.first
import tachiyomi.domain.series.novel.repository.NovelSeriesRepository

class DeleteNovelSeries(
    private val repository: NovelSeriesRepository,
) {
    /** Deletes the series; its novels go back to the library as single entries. */
    suspend fun await(seriesId: Long) {
        repository.getEntriesForSeries(seriesId).first().forEach { repository.deleteEntry(it.novelId) }
        repository.deleteSeries(seriesId)
    }
}
