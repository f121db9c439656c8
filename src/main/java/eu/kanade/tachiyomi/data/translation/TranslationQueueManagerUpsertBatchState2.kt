/*
 * Wraps a batch-state upsert as a suspend function that takes the database. It widens the counts
 * to Long and stores the status as its ordinal.
 */
package eu.kanade.tachiyomi.data.translation

import tachiyomi.novel.data.NovelDatabase

private class TranslationQueueManagerUpsertBatchState2(
    private val state: TranslationBatchState,
) : suspend (NovelDatabase) -> Any {
    override suspend fun invoke(database: NovelDatabase): Any {
        val queries = database.translation_queueQueries
        // Arguments are positional, so their order must match the query's parameters: token,
        // novel, status, total, enqueued, skipped, completed, failed, last chapter, created,
        // updated.
        return queries.upsertBatchState(state.batchToken,
            state.novelId,
            state.status.ordinal.toLong(),
            state.total.toLong(),
            state.enqueued.toLong(),
            state.skipped.toLong(),
            state.completed.toLong(),
            state.failed.toLong(),
            state.lastSuccessfulChapterId,
            state.createdAt,
            state.updatedAt)
    }
}
