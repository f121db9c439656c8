/*
 * Looks up the manga row referenced by a series entry's mangaId.
 */
package eu.kanade.tachiyomi.data.backup.create.creators

import tachiyomi.data.Database

fun Database.getEntryManga(entry: MangaSeriesEntryRow) =
    mangasQueries.getMangaById(entry.mangaId)
