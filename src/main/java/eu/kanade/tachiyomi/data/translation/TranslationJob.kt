package eu.kanade.tachiyomi.data.translation

/**
 * A queued or finished chapter translation as listed by [TranslationQueueManager].
 */
data class TranslationJob(
    val id: Long,
    val chapterId: Long,
    val novelId: Long,
    val batchId: String,
    val batchOrder: Int,
    val profileSnapshot: List<JsonProfileSnapshot>?,
    val status: TranslationStatus,
    val progress: Int,
    val errorMessage: String?,
    val createdAt: Long,
    val updatedAt: Long,
    val retryCount: Int,
)
