// TransacterImpl.driver is not public API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tachiyomi.data.achievement.handler

import app.cash.sqldelight.Query
import tachiyomi.data.Database

/**
 * Query to get count of completed manga in library for achievements.
 */
fun completedMangaCountQuery(database: Database) = Query(
    identifier = 1059881901,
    queryKeys = arrayOf("mangas"),
    driver = database.mangasQueries.driver,
    fileName = "mangas.sq",
    label = "getCompletedMangaCount",
    query = """SELECT COUNT(*) FROM mangas
WHERE favorite = 1
AND status = 2""",
    mapper = { cursor -> cursor.getLong(0)!! },
)
