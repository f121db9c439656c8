// SuspendLambda and TransacterImpl.driver are not public API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.tachiyomi.data.translation

import app.cash.sqldelight.db.QueryResult
import tachiyomi.novel.data.NovelDatabase

/**
 * A suspend function object that sets one chapter's queue status and update time with raw SQL on
 * the query driver. It then tells listeners of translation_queue to re-query.
 */
private class TranslationQueueManagerUpdateStatusAwait2(
    private val status: TranslationStatus,
    private val chapterId: Long,
) : suspend (NovelDatabase) -> QueryResult<Long> {
    override suspend fun invoke(database: NovelDatabase): QueryResult<Long> {
        val queries = database.translation_queueQueries
        val _status = status.ordinal.toLong()
        // updated_at is the wall-clock time when the call is made, not a value supplied by the
        // caller.
        val _updated_at = System.currentTimeMillis()
        // Returns the driver's row-count result, which is zero when no queue entry has this
        // chapterId.
        return (queries.driver).execute(identifier = 1426220836, sql = """
            |UPDATE translation_queue
            |SET status = ?, updated_at = ?
            |WHERE chapter_id = ?
            """.trimMargin(), parameters = 3) {
            // Bind indexes are zero-based and follow the placeholder order in the SQL: status,
            // updated_at, then chapter_id.
            bindLong(0, _status)
            bindLong(1, _updated_at)
            bindLong(2, chapterId)
        }.also {
            (queries).notifyQueries(1426220836) { emit ->
                emit("translation_queue")
            }
        }
    }
}
