/*
 * Looks up the manga row whose id equals the given cover entry id.
 */
package eu.kanade.tachiyomi.data.backup.create.creators

import tachiyomi.data.Database

fun Database.getCoverEntryManga(coverEntryId: Long) =
    mangasQueries.getMangaById(coverEntryId)
