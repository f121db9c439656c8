/*
 * Backs novel reading history with the novel database. Single reads go through awaitOne or
 * awaitOneOrNull, and the searchable history list is a flow that re-emits whenever the tables
 * behind the view change. Writes are single awaits without a transaction. The latest entry and the
 * history list map novelhistoryView rows in the same way.
 */
package tachiyomi.data.history.novel

import java.util.Date
import kotlinx.coroutines.flow.Flow
import logcat.LogPriority
import tachiyomi.core.common.util.system.logcat
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.history.novel.model.NovelHistory
import tachiyomi.domain.history.novel.model.NovelHistoryWithRelations
import tachiyomi.domain.history.novel.repository.NovelHistoryRepository

/**
 * [NovelHistoryRepository] over novel_history and novelhistoryView.
 */
class NovelHistoryRepositoryImpl(
    private val handler: NovelDatabaseHandler,
) : NovelHistoryRepository {

    override suspend fun getLastNovelHistory(): NovelHistoryWithRelations? =
        handler.awaitOneOrNull {
            // The view yields novelId before chapterId; the constructor wants chapterId first, so
            // they are swapped here.
            novelhistoryViewQueries.getLatestHistory { id, novelId, chapterId, title, thumbnailUrl, source, favorite, coverLastModified, chapterNumber, readAt, readDuration ->
                NovelHistoryWithRelations(id, chapterId, novelId, title, chapterNumber, readAt, readDuration, thumbnailUrl, source, favorite, coverLastModified)
            }
        }

    override suspend fun getHistoryByNovelId(novelId: Long): List<NovelHistory> =
        handler.awaitList { novel_historyQueries.getHistoryByNovelId(novelId) }
            .map { NovelHistory(it._id, it.chapter_id, it.last_read, it.time_read) }

    /**
     * awaitOne needs exactly one row back, so a query that returned no row would make this throw
     * instead of giving zero.
     */
    override suspend fun getTotalReadDuration(): Long =
        handler.awaitOne { novel_historyQueries.getReadDuration() }

    /** A chapter read again keeps one row: readAt is replaced and the duration is added. */
    override suspend fun upsertNovelHistory(chapterId: Long, readAt: Date?, sessionReadDuration: Long) {
        // Here the date goes before the session duration, following this query's own parameter
        // order.
        handler.await { novel_historyQueries.upsert(chapterId, readAt, sessionReadDuration) }
    }

    /**
     * Each change to the tables behind the view re-runs the search with the same query string and
     * emits a freshly mapped list.
     */
    override fun getNovelHistory(query: String): Flow<List<NovelHistoryWithRelations>> =
        handler.subscribeToList {
            novelhistoryViewQueries.history(query) { id, novelId, chapterId, title, thumbnailUrl, source, favorite, coverLastModified, chapterNumber, readAt, readDuration ->
                NovelHistoryWithRelations(id, chapterId, novelId, title, chapterNumber, readAt, readDuration, thumbnailUrl, source, favorite, coverLastModified)
            }
        }

    /**
     * Resets a single history row by its id, while resetHistoryByNovelId covers every row of one
     * novel; what a reset clears is decided by the SQL.
     */
    override suspend fun resetNovelHistory(historyId: Long) {
        handler.await { novel_historyQueries.resetHistoryById(historyId) }
    }

    override suspend fun resetHistoryByNovelId(novelId: Long) {
        handler.await { novel_historyQueries.resetHistoryByNovelId(novelId) }
    }

    /**
     * Failures are logged and turned into false rather than thrown, so callers branch on the
     * result instead of catching.
     */
    override suspend fun deleteAllNovelHistory(): Boolean = try {
        handler.await { novel_historyQueries.removeAllHistory() }
        true
    } catch (e: Exception) {
        logcat(LogPriority.ERROR, e) { "Could not delete the novel history" }
        false
    }
}
