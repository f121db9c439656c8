package eu.kanade.tachiyomi.data.translation

import tachiyomi.novel.data.NovelDatabase

// Upserts by chapter id; an existing row is reset to pending with zero progress and retries.
private class InsertQueueItemAction(
    private val chapterId: Long,
    private val novelId: Long,
    private val batchToken: String,
    private val batchOrder: Int,
    private val profileSnapshotJson: String,
    private val createdAt: Long,
) {
    /**
     * batchOrder is widened to Long because the generated query takes INTEGER columns as Long;
     * createdAt is stored as passed in.
     */
    suspend operator fun invoke(database: NovelDatabase) =
        database.translation_queueQueries.insertOrReplace(
            chapterId = chapterId,
            novelId = novelId,
            batchToken = batchToken,
            batchOrder = batchOrder.toLong(),
            profileSnapshotJson = profileSnapshotJson,
            createdAt = createdAt,
        )
}
