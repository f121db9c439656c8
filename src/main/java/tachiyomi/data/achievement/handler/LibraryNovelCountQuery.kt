// TransacterImpl.driver is not public API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tachiyomi.data.achievement.handler

import app.cash.sqldelight.Query
import tachiyomi.novel.data.NovelDatabase

/**
 * Query for library novel count.
 */
fun libraryNovelCountQuery(database: NovelDatabase) = Query(
    identifier = -1974316195,
    queryKeys = arrayOf("novels"),
    driver = database.novelsQueries.driver,
    fileName = "novels.sq",
    label = "getLibraryCount",
    query = """SELECT COUNT(*)
FROM novels
WHERE favorite = 1""",
    mapper = { cursor -> cursor.getLong(0)!! },
)
