// TransacterImpl.driver is not public API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tachiyomi.data.achievement.handler

import app.cash.sqldelight.Query
import tachiyomi.data.Database

/**
 * Query for library manga count.
 */
fun libraryMangaCountQuery(database: Database) = Query(
    identifier = -1208007251,
    queryKeys = arrayOf("mangas"),
    driver = database.mangasQueries.driver,
    fileName = "mangas.sq",
    label = "getLibraryCount",
    query = """SELECT COUNT(*)
FROM mangas
WHERE favorite = 1""",
    mapper = { cursor -> cursor.getLong(0)!! },
)
