/*
 * Builds a query for one series' entries, keeping only each entry's manga id and its position as
 * an Int.
 */
package eu.kanade.tachiyomi.data.backup.create.creators

import tachiyomi.data.Database

fun Database.getEntryRowsQuery(row: MangaSeriesRow) =
    manga_series_entriesQueries.getEntriesForSeries(row.id) { _, _, mangaId, position ->
        MangaSeriesEntryRow(mangaId, position.toInt())
    }
