// TransacterImpl.driver is not public API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tachiyomi.data.achievement.handler

import app.cash.sqldelight.Query
import tachiyomi.mi.data.AnimeDatabase

/**
 * Query for library anime count.
 */
fun libraryAnimeCountQuery(database: AnimeDatabase) = Query(
    identifier = -1155889715,
    queryKeys = arrayOf("animes"),
    driver = database.animesQueries.driver,
    fileName = "animes.sq",
    label = "getLibraryCount",
    query = """SELECT COUNT(*)
FROM animes
WHERE favorite = 1""",
    mapper = { cursor -> cursor.getLong(0)!! },
)
