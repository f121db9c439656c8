package tachiyomi.domain.series.manga.interactor

import kotlinx.coroutines.flow.first
import tachiyomi.domain.series.manga.repository.MangaSeriesRepository

class ReorderSeriesEntries(
    private val repository: MangaSeriesRepository,
) {
    /**
     * Gives the series' entries the positions of [mangaIds] (the new order). Entries not named keep
     * their place after the named ones.
     */
    suspend fun await(seriesId: Long, mangaIds: List<Long>) {
        val entries = repository.getEntriesForSeries(seriesId).first().sortedBy { it.position }
        val ordered = entries.sortedBy { entry -> mangaIds.indexOf(entry.mangaId).takeIf { it >= 0 } ?: Int.MAX_VALUE }
        val changed = ordered.mapIndexedNotNull { index, entry -> entry.copy(position = index).takeIf { entry.position != index } }
        repository.updateEntryPositions(changed)
    }
}
