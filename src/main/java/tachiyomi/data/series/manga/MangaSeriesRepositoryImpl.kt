/*
 * Stores manga series and their ordered membership entries in the database, and reads them back as
 * one-shot values or as flows that re-emit on change. Every call goes through the injected
 * database handler, which runs the generated query objects for series and entries. The library
 * view joins three flows (series, entries and library manga from the manga repository) into series
 * that each carry their manga in entry order. Writes run as single statements, except the
 * insert-then-read-id step and the batch position update, which each run as one transaction.
 */
package tachiyomi.data.series.manga

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.domain.entries.manga.repository.MangaRepository
import tachiyomi.domain.series.manga.model.LibraryMangaSeries
import tachiyomi.domain.series.manga.model.MangaSeries
import tachiyomi.domain.series.manga.model.MangaSeriesEntry
import tachiyomi.domain.series.manga.repository.MangaSeriesRepository

/**
 * Implementation of [MangaSeriesRepository] using SQLDelight queries.
 */
class MangaSeriesRepositoryImpl(
    private val handler: MangaDatabaseHandler,
    private val mangaRepository: MangaRepository,
) : MangaSeriesRepository {

    override fun getSeriesById(seriesId: Long): Flow<MangaSeries?> {
        return handler.subscribeToOneOrNull {
            manga_seriesQueries.getSeriesById(seriesId, MangaSeriesMapper::mapMangaSeries)
        }
    }

    /**
     * Runs two separate reads: first the manga's entry, then the series it points to. It returns
     * null when the manga is in no series, or when the entry's series id finds no row.
     */
    override suspend fun getSeriesForManga(mangaId: Long): MangaSeries? {
        val entry = handler.awaitOneOrNull {
            manga_series_entriesQueries.getEntryByMangaId(mangaId, MangaSeriesMapper::mapMangaSeriesEntry)
        } ?: return null
        return handler.awaitOneOrNull {
            manga_seriesQueries.getSeriesById(entry.seriesId, MangaSeriesMapper::mapMangaSeries)
        }
    }

    override fun getEntriesForSeries(seriesId: Long): Flow<List<MangaSeriesEntry>> {
        return handler.subscribeToList {
            manga_series_entriesQueries.getEntriesForSeries(seriesId, MangaSeriesMapper::mapMangaSeriesEntry)
        }
    }

    /**
     * Converting to a set collapses duplicate manga ids returned by the query, so callers get fast
     * membership checks.
     */
    override fun getAllMangaIdsInAnySeries(): Flow<Set<Long>> {
        return handler.subscribeToList {
            manga_series_entriesQueries.getAllMangaIdsInAnySeries()
        }.map { it.toSet() }
    }

    override fun getLibrarySeriesWithEntries(): Flow<List<LibraryMangaSeries>> {
        val seriesFlow = handler.subscribeToList {
            manga_seriesQueries.getAllSeries(MangaSeriesMapper::mapMangaSeries)
        }
        val entriesFlow = handler.subscribeToList {
            manga_series_entriesQueries.getAllEntries(MangaSeriesMapper::mapMangaSeriesEntry)
        }
        // The combine call waits until each of the three flows has emitted once, then rebuilds the
        // whole list whenever any of them emits. If two library manga share an id, associateBy
        // keeps the last one.
        return combine(seriesFlow, entriesFlow, mangaRepository.getLibraryMangaAsFlow()) { seriesList, entries, libraryMangas ->
            // Build mangaId -> LibraryManga lookup
            val mangaById = libraryMangas.associateBy { it.manga.id }

            // Group entries by series
            val entriesBySeriesId = entries.groupBy { it.seriesId }

            // A series with no entries still appears, with an empty manga list. Output order
            // follows the order of the series query.
            seriesList.map { series ->
                val seriesEntries = entriesBySeriesId[series.id]
                    ?.sortedBy { it.position }
                    ?: emptyList()
                // Entries whose manga is not in the library list are dropped, so a series with
                // entry positions 0, 1, 2 where manga 1 is missing yields two manga.
                val mangas = seriesEntries.mapNotNull { entry ->
                    mangaById[entry.mangaId]
                }
                LibraryMangaSeries(series = series, mangas = mangas)
            }
        }
    }

    override suspend fun insertSeries(series: MangaSeries): Long {
        // The insert and the last-row-id read run in one transaction, so the returned id is read
        // directly after this insert.
        return handler.awaitOneExecutable(inTransaction = true) {
            manga_seriesQueries.insertSeries(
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
            manga_seriesQueries.selectLastInsertedRowId()
        }
    }

    /**
     * Overwrites every column of the row matching series.id with the values from the given object.
     */
    override suspend fun updateSeries(series: MangaSeries) {
        handler.await {
            manga_seriesQueries.updateSeries(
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
        handler.await {
            manga_seriesQueries.deleteSeries(seriesId)
        }
    }

    override suspend fun insertEntry(entry: MangaSeriesEntry) {
        handler.await {
            manga_series_entriesQueries.insertEntry(
                series_id = entry.seriesId,
                manga_id = entry.mangaId,
                position = entry.position,
            )
        }
    }

    /**
     * Removes membership by manga id, not entry id, so the manga leaves whichever series holds it.
     */
    override suspend fun deleteEntry(mangaId: Long) {
        handler.await {
            manga_series_entriesQueries.deleteEntry(mangaId)
        }
    }

    /**
     * Positions are matched by entry id and applied in one transaction, so a reorder is written as
     * a whole. An empty list writes nothing.
     */
    override suspend fun updateEntryPositions(entries: List<MangaSeriesEntry>) {
        handler.await(inTransaction = true) {
            entries.forEach { entry ->
                manga_series_entriesQueries.updateEntryPosition(
                    position = entry.position,
                    id = entry.id,
                )
            }
        }
    }
}
