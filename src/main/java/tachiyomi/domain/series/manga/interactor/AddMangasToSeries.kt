package tachiyomi.domain.series.manga.interactor

import kotlinx.coroutines.flow.first
import tachiyomi.domain.series.manga.model.MangaSeriesEntry
import tachiyomi.domain.series.manga.repository.MangaSeriesRepository

class AddMangasToSeries(
    private val repository: MangaSeriesRepository,
) {
    /**
     * Appends the manga after the series' last entry, in the given order. A manga already in a
     * series is skipped: each manga belongs to at most one series.
     */
    suspend fun await(seriesId: Long, mangaIds: List<Long>) {
        val inAnySeries = repository.getAllMangaIdsInAnySeries().first()
        var position = (repository.getEntriesForSeries(seriesId).first().maxOfOrNull { it.position } ?: -1) + 1
        mangaIds.distinct().filterNot { it in inAnySeries }.forEach { mangaId ->
            repository.insertEntry(MangaSeriesEntry(id = 0, seriesId = seriesId, position = position++, mangaId = mangaId))
        }
    }
}
