/*
 * Builds a GetAnimeByIdQuery whose mapper returns column 0 as a non-null Long.
 */
package tachiyomi.data.achievement.handler

import tachiyomi.mi.data.AnimeDatabase

fun ongoingAnimeQuery(database: AnimeDatabase) = database.animesQueries.GetAnimeByIdQuery { cursor ->
    cursor.getLong(0)!!
}
