package tachiyomi.domain.series.manga.interactor

import kotlinx.coroutines.flow.first
import tachiyomi.domain.series.manga.repository.MangaSeriesRepository

class DeleteMangaSeries(
    private val repository: MangaSeriesRepository,
) {
    /** Deletes the series; its manga go back to the library as single entries. */
    suspend fun await(seriesId: Long) {
        repository.getEntriesForSeries(seriesId).first().forEach { repository.deleteEntry(it.mangaId) }
        repository.deleteSeries(seriesId)
    }
}
