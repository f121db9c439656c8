/*
 * Builds a GetMangaByIdQuery whose mapper returns column 0 as a non-null Long.
 */
package tachiyomi.data.achievement.handler

import tachiyomi.data.Database

fun ongoingMangaQuery(database: Database) = database.mangasQueries.GetMangaByIdQuery { cursor ->
    cursor.getLong(0)!!
}
