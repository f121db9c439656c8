/*
 * Builds a query over all series, mapping each row's ten columns into a MangaSeriesRow.
 */
package eu.kanade.tachiyomi.data.backup.create.creators

import tachiyomi.data.Database

fun Database.getSeriesQuery() =
    manga_seriesQueries.getAllSeries {
            // These lambda parameters bind by position, so their order must match the query's
            // column order whatever their names.
            id, title, description, categoryId, sortOrder, dateAdded,
            coverLastModified, pinned, coverMode, coverEntryId,
        ->
        MangaSeriesRow(
            id,
            title,
            description,
            categoryId,
            sortOrder,
            dateAdded,
            coverLastModified,
            pinned,
            coverMode,
            coverEntryId,
        )
    }
