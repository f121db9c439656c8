/*
 * Builds the query for in-progress queue rows, mapping each row through the manager's mapper.
 */
package eu.kanade.tachiyomi.data.translation

import tachiyomi.novel.data.NovelDatabase

private class StaleItemsQuery(private val manager: TranslationQueueManager) {
    suspend operator fun invoke(database: NovelDatabase) = database.translation_queueQueries.getInProgress(
        manager::mapQueueItem,
    )
}
