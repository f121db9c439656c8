/*
 * Wraps one backup history entry as a suspend function that builds the chapter lookup for that
 * entry's url.
 */
package eu.kanade.tachiyomi.data.backup.restore.restorers

import app.cash.sqldelight.Query
import eu.kanade.tachiyomi.data.backup.models.BackupHistory
import tachiyomi.novel.data.NovelDatabase

internal class RestoreHistoryChapterQuery(private val history: BackupHistory) :
    suspend (NovelDatabase) -> Query<*> {
    /**
     * The SQLDelight query is built here but not executed; the caller runs it.
     */
    override suspend fun invoke(db: NovelDatabase) = db.novel_chaptersQueries.getChapterByUrl(history.url)
}
