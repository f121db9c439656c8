/*
 * Suspend function that, given a NovelDatabase, builds the query listing every novel's source and
 * url without running it.
 */
package eu.kanade.tachiyomi.data.backup.restore.restorers

import app.cash.sqldelight.Query
import tachiyomi.novel.data.NovelDatabase

internal class SortByNewUrlsBySourceQuery : suspend (NovelDatabase) -> Query<*> {
    override suspend fun invoke(db: NovelDatabase) = db.novelsQueries.getAllNovelSourceAndUrl()
}
