// TransacterImpl.driver is not public API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tachiyomi.data.achievement.handler

import app.cash.sqldelight.Query
import tachiyomi.novel.data.NovelDatabase

/**
 * Query to get count of completed novels in library for achievements.
 */
fun completedNovelCountQuery(database: NovelDatabase) = Query(
    identifier = -1952877963,
    queryKeys = arrayOf("novels"),
    driver = database.novelsQueries.driver,
    fileName = "novels.sq",
    label = "getCompletedNovelCount",
    query = """SELECT COUNT(*) FROM novels
WHERE favorite = 1
AND status = 2""",
    mapper = { cursor -> cursor.getLong(0)!! },
)
