/*
 * Builds a suspend database action that looks up the queue row for one chapter id. Mapping is
 * handed to the given TranslationQueueManager rather than done inline.
 */
package eu.kanade.tachiyomi.data.translation

import tachiyomi.novel.data.NovelDatabase

/**
 * Unlike the batch and pending queries, this passes every column raw and in query column order to
 * manager.mapQueueItem. The status enum lookup and the Int conversions happen there instead.
 */
fun translationQueueItemByChapterIdQuery(
    chapterId: Long,
    manager: TranslationQueueManager,
): suspend NovelDatabase.() -> Any =
    {
        translation_queueQueries.getByChapterId(chapterId) { _id, chapter_id, novel_id, batch_token, batch_order, profile_snapshot_json, status, progress, error_message, created_at, updated_at, retry_count ->

            manager.mapQueueItem(
                _id,
                chapter_id,
                novel_id,
                batch_token,
                batch_order,
                profile_snapshot_json,
                status,
                progress,
                error_message,
                created_at,
                updated_at,
                retry_count,
            )
        }
    }
