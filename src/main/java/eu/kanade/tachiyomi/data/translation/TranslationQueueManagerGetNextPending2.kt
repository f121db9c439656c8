/*
 * Holds one shared suspend action that reads the next pending queue row and maps it into a
 * TranslationQueueItem.
 */
package eu.kanade.tachiyomi.data.translation

import tachiyomi.novel.data.NovelDatabase

/**
 * The mapping matches the batch-token query: the numeric status indexes TranslationStatus.entries
 * by position, and Long columns for progress, retry_count and batch_order are narrowed to Int.
 */
val translationNextPendingQuery: suspend NovelDatabase.() -> Any = {
    translation_queueQueries.getNextPending { _id, chapter_id, novel_id, batch_token, batch_order, profile_snapshot_json, status, progress, error_message, created_at, updated_at, retry_count ->

        TranslationQueueItem(
            _id,
            chapter_id,
            novel_id,
            TranslationStatus.entries[status.toInt()],
            progress.toInt(),
            error_message,
            retry_count.toInt(),
            created_at,
            updated_at,
            batch_token,
            batch_order.toInt(),
            profile_snapshot_json,
        )
    }
}
