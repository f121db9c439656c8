/*
 * Declares how manga series and their entries are read and stored. getSeriesForManga is a one-shot
 * suspend lookup, the other reads return Flows, and every write is a suspend call.
 */
package tachiyomi.domain.series.manga.repository

import kotlinx.coroutines.flow.Flow
import tachiyomi.domain.series.manga.model.LibraryMangaSeries
import tachiyomi.domain.series.manga.model.MangaSeries
import tachiyomi.domain.series.manga.model.MangaSeriesEntry

interface MangaSeriesRepository {
    fun getSeriesById(seriesId: Long): Flow<MangaSeries?>
    suspend fun getSeriesForManga(mangaId: Long): MangaSeries?
    fun getEntriesForSeries(seriesId: Long): Flow<List<MangaSeriesEntry>>
    fun getAllMangaIdsInAnySeries(): Flow<Set<Long>>
    fun getLibrarySeriesWithEntries(): Flow<List<LibraryMangaSeries>>
    suspend fun insertSeries(series: MangaSeries): Long
    suspend fun updateSeries(series: MangaSeries)
    suspend fun deleteSeries(seriesId: Long)
    suspend fun insertEntry(entry: MangaSeriesEntry)
    /**
     * Keyed by the manga's id rather than the entry's id, so callers need only the manga to take
     * it out.
     */
    suspend fun deleteEntry(mangaId: Long)
    suspend fun updateEntryPositions(entries: List<MangaSeriesEntry>)
}
