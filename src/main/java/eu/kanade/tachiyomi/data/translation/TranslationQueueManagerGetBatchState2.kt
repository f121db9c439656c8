/*
 * Builds a suspend action, run with a NovelDatabase receiver, that reads every queue row carrying
 * one batch token and turns each into a TranslationQueueItem.
 */
package eu.kanade.tachiyomi.data.translation

import tachiyomi.novel.data.NovelDatabase

/**
 * The result is typed Any, so callers must cast it. Columns arrive in query order, but the item
 * takes status, progress and error before retry_count, timestamps and batch fields. Status is
 * stored as a number and used as a position in TranslationStatus.entries; for example 2 picks the
 * third declared constant.
 */
fun translationBatchStateQuery(
    batchToken: String,
): suspend NovelDatabase.() -> Any =
    {
        translation_queueQueries.getByBatchToken(batchToken) { _id, chapter_id, novel_id, batch_token, batch_order, profile_snapshot_json, status, progress, error_message, created_at, updated_at, retry_count ->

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
