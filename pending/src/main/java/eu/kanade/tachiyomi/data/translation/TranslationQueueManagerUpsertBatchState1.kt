/*
 * Upserts a translation batch's status and counters through the translation_queue queries. The
 * database is looked up through Injekt on each call rather than held as a field.
 */
package eu.kanade.tachiyomi.data.translation

import tachiyomi.novel.data.NovelDatabase
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class TranslationQueueManager {

    suspend fun upsertBatchState(state: TranslationBatchState) {
        // If the Injekt lookup throws, runCatching turns it into null and the method returns
        // without writing anything.
        val database = runCatching { Injekt.get<NovelDatabase>() }.getOrNull() ?: return
        // Status is stored as the enum ordinal, so reordering TranslationStatus constants would
        // change what existing rows mean.
        database.translation_queueQueries.upsertBatchState(
            batch_token = state.batchToken,
            novel_id = state.novelId,
            status = state.status.ordinal.toLong(),
            total = state.total,
            enqueued = state.enqueued,
            skipped = state.skipped,
            completed = state.completed,
            failed = state.failed,
            last_successful_chapter_id = state.lastSuccessfulChapterId,
            created_at = state.createdAt,
            updated_at = state.updatedAt,
        )
    }
}
