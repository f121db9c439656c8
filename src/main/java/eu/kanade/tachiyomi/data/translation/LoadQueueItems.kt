/*
 * Builds the query for pending queue rows, each row mapped to an item by the manager's mapper.
 */
package eu.kanade.tachiyomi.data.translation

import app.cash.sqldelight.Query

import tachiyomi.novel.data.NovelDatabase

internal class LoadQueueItems(private val manager: TranslationQueueManager) {
    suspend operator fun invoke(database: NovelDatabase): Query<TranslationQueueItem> {
        return database.translation_queueQueries.getPending(manager::mapQueueItem)
    }
}
