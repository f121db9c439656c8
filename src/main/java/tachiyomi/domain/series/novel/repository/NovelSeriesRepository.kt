/*
 * Declares how novel series and their entries are read and stored. Every read returns a Flow and
 * every write is a suspend call.
 */
package tachiyomi.domain.series.novel.repository

import kotlinx.coroutines.flow.Flow
import tachiyomi.domain.series.novel.model.LibraryNovelSeries
import tachiyomi.domain.series.novel.model.NovelSeries
import tachiyomi.domain.series.novel.model.NovelSeriesEntry

interface NovelSeriesRepository {
    fun getSeriesById(seriesId: Long): Flow<NovelSeries?>
    fun getEntriesForSeries(seriesId: Long): Flow<List<NovelSeriesEntry>>
    fun getAllNovelIdsInAnySeries(): Flow<Set<Long>>
    fun getLibrarySeriesWithEntries(): Flow<List<LibraryNovelSeries>>
    /**
     * Returns the new series' id, which CreateNovelSeries ties the entries to.
     */
    suspend fun insertSeries(series: NovelSeries): Long
    suspend fun insertEntry(entry: NovelSeriesEntry)
    suspend fun updateSeries(series: NovelSeries)
    suspend fun deleteSeries(seriesId: Long)
    /**
     * Keyed by novel id, which is how DeleteNovelSeries and RemoveNovelFromSeries take novels out.
     */
    suspend fun deleteEntry(novelId: Long)
    suspend fun updateEntryPositions(entries: List<NovelSeriesEntry>)
}
