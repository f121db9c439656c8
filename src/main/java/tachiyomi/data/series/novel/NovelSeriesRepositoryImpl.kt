/*
 * Reads and writes novel series and their ordered entries through the novel database handler,
 * turning rows into domain models with mapSeries and mapEntry. Single reads are flows from handler
 * subscriptions. The library view joins three flows in memory rather than in SQL: the series, all
 * entries, and the library novels from NovelRepository. Writes are suspend calls, and inserting a
 * series and reordering entries each run in one transaction. Cover mode is stored as its numeric
 * value and turned back with SeriesCoverMode.from.
 */
package tachiyomi.data.series.novel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.series.model.SeriesCoverMode
import tachiyomi.domain.series.novel.model.LibraryNovelSeries
import tachiyomi.domain.series.novel.model.NovelSeries
import tachiyomi.domain.series.novel.model.NovelSeriesEntry
import tachiyomi.domain.series.novel.repository.NovelSeriesRepository

/**
 * [NovelSeriesRepository] over novel_series and novel_series_entries, the novel counterpart of
 * MangaSeriesRepositoryImpl.
 */
class NovelSeriesRepositoryImpl(
    private val handler: NovelDatabaseHandler,
    private val novelRepository: NovelRepository,
) : NovelSeriesRepository {

    override fun getSeriesById(seriesId: Long): Flow<NovelSeries?> =
        handler.subscribeToOneOrNull { novel_seriesQueries.getSeriesById(seriesId, ::mapSeries) }

    override fun getEntriesForSeries(seriesId: Long): Flow<List<NovelSeriesEntry>> =
        handler.subscribeToList { novel_series_entriesQueries.getEntriesForSeries(seriesId, ::mapEntry) }

    /**
     * A novel listed in two series appears once in the result, since toSet drops the duplicate id.
     */
    override fun getAllNovelIdsInAnySeries(): Flow<Set<Long>> =
        handler.subscribeToList { novel_series_entriesQueries.getAllNovelIdsInAnySeries() }.map { it.toSet() }

    /**
     * Every series in query order, each with the library novels of its entries in position order;
     * entries whose novel is not in the library are left out.
     */
    override fun getLibrarySeriesWithEntries(): Flow<List<LibraryNovelSeries>> = combine(
        handler.subscribeToList { novel_seriesQueries.getAllSeries(::mapSeries) },
        handler.subscribeToList { novel_series_entriesQueries.getAllEntries(::mapEntry) },
        novelRepository.getLibraryNovelAsFlow(),
    ) { seriesList, entries, libraryNovels ->
        val novelById = libraryNovels.associateBy { it.novel.id }
        // Grouping once lets each series find its entries by key instead of filtering the whole
        // entry list for every series; a series with no entries gets an empty list through
        // orEmpty.
        val entriesBySeriesId = entries.groupBy { it.seriesId }
        // Example: series 7 has entries at position 2 (novel 40), position 0 (novel 41) and
        // position 1 (novel 99, not in the library), so it yields novels 41 then 40.
        seriesList.map { series ->
            val novels = entriesBySeriesId[series.id].orEmpty()
                .sortedBy { it.position }
                .mapNotNull { novelById[it.novelId] }
            LibraryNovelSeries(series = series, novels = novels)
        }
    }

    /**
     * The series id is not passed, so the database assigns it. Reading the last inserted row id
     * inside the same transaction returns the id made by this insert.
     */
    override suspend fun insertSeries(series: NovelSeries): Long =
        handler.awaitOneExecutable(inTransaction = true) {
            novel_seriesQueries.insertSeries(
                title = series.title,
                description = series.description,
                category_id = series.categoryId,
                sort_order = series.sortOrder,
                date_added = series.dateAdded,
                cover_last_modified = series.coverLastModified,
                pinned = series.pinned,
                cover_mode = series.coverMode.value,
                cover_entry_id = series.coverEntryId,
            )
            novel_seriesQueries.selectLastInsertedRowId()
        }

    override suspend fun insertEntry(entry: NovelSeriesEntry) {
        handler.await {
            novel_series_entriesQueries.insertNovelEntry(entry.seriesId, entry.novelId, entry.position)
        }
    }

    override suspend fun updateSeries(series: NovelSeries) {
        handler.await {
            novel_seriesQueries.updateSeries(
                id = series.id,
                title = series.title,
                description = series.description,
                category_id = series.categoryId,
                sort_order = series.sortOrder,
                date_added = series.dateAdded,
                cover_last_modified = series.coverLastModified,
                pinned = series.pinned,
                cover_mode = series.coverMode.value,
                cover_entry_id = series.coverEntryId,
            )
        }
    }

    override suspend fun deleteSeries(seriesId: Long) {
        handler.await { novel_seriesQueries.deleteSeries(seriesId) }
    }

    /**
     * Takes a novel id rather than an entry id.
     */
    override suspend fun deleteEntry(novelId: Long) {
        handler.await { novel_series_entriesQueries.deleteNovelEntry(novelId) }
    }

    override suspend fun updateEntryPositions(entries: List<NovelSeriesEntry>) {
        // The whole list is updated in one transaction. Only each entry's id and position are
        // used, and an empty list changes nothing.
        handler.await(inTransaction = true) {
            entries.forEach { novel_series_entriesQueries.updateEntryPosition(position = it.position, id = it.id) }
        }
    }

    /**
     * The parameters follow the query's column order, and NovelSeries is built positionally, so
     * both orders must stay matched with the model.
     */
    private fun mapSeries(
        id: Long,
        title: String,
        description: String?,
        categoryId: Long,
        sortOrder: Long,
        dateAdded: Long,
        coverLastModified: Long,
        pinned: Boolean,
        coverMode: Long,
        coverEntryId: Long?,
    ) = NovelSeries(id, title, description, categoryId, sortOrder, dateAdded, coverLastModified, pinned, SeriesCoverMode.from(coverMode), coverEntryId)

    /**
     * Narrows the stored Long position to the Int the model holds.
     */
    private fun mapEntry(id: Long, seriesId: Long, novelId: Long, position: Long) =
        NovelSeriesEntry(id = id, seriesId = seriesId, position = position.toInt(), novelId = novelId)
}
