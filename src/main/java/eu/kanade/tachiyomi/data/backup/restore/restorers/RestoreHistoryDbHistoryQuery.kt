/*
 * Holds one backup history entry and, given a NovelDatabase, builds the history lookup for the
 * chapter url it records.
 */
package eu.kanade.tachiyomi.data.backup.restore.restorers

import app.cash.sqldelight.Query
import eu.kanade.tachiyomi.data.backup.models.BackupHistory
import tachiyomi.novel.data.NovelDatabase

internal class RestoreHistoryDbHistoryQuery(private val history: BackupHistory) :
    suspend (NovelDatabase) -> Query<*> {

    /**
     * Only the query object is returned; executing it is left to whoever invokes this.
     */
    override suspend fun invoke(db: NovelDatabase) =
        db.novel_historyQueries.getHistoryByChapterUrl(history.url)
}
