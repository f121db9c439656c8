package eu.kanade.tachiyomi.data.translation

import tachiyomi.novel.data.NovelDatabase

// Puts rows left in progress back to pending.
private class RecoverStaleInProgressRowsAction {
    /**
     * Recovered rows get updatedAt set to the current time.
     */
    suspend operator fun invoke(database: NovelDatabase) =
        database.translation_queueQueries.recoverStaleInProgressRows(
            updatedAt = System.currentTimeMillis(),
        )
}
