/*
 * Data types of the translation queue: a stored queue row, the counters of a batch, the updates
 * sent to observers and the serializable settings snapshot, plus the shapes of a batch request,
 * its enqueue result and its progress. Queue rows and batch states refer to their batch by
 * batchToken. TranslationQueueRunner updates the batch counters as each chapter finishes.
 */
package eu.kanade.tachiyomi.data.translation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A row of the translation queue. */
data class TranslationQueueItem(
    val id: Long,
    val chapterId: Long,
    val novelId: Long,
    val status: TranslationStatus,
    val progress: Int,
    val errorMessage: String?,
    val retryCount: Int,
    val createdAt: Long,
    val updatedAt: Long,
    val batchToken: String,
    val batchOrder: Int,
    val profileSnapshotJson: String?,
)

/** Counters of one batch, one row of translation_batch_state. */
data class TranslationBatchState(
    val batchToken: String,
    val novelId: Long,
    val status: TranslationBatchStatus,
    val total: Int,
    val enqueued: Int,
    val skipped: Int,
    val completed: Int,
    val failed: Int,
    val lastSuccessfulChapterId: Long?,
    val createdAt: Long,
    val updatedAt: Long,
)

/**
 * What the queue tells its observers: a chapter's status and progress, or with [logMessage] set,
 * a line for the translation log.
 */
data class TranslationProgressUpdate(
    val chapterId: Long,
    val novelId: Long,
    val status: TranslationStatus,
    val progress: Int,
    val chapterName: String = "",
    val errorMessage: String? = null,
    val logMessage: String? = null,
)

/** The translation settings a batch was queued with. */
@Serializable
data class JsonProfileSnapshot(
    @SerialName("profile_id") val profileId: String? = null,
    val provider: String? = null,
    val model: String? = null,
    @SerialName("source_lang") val sourceLang: String? = null,
    @SerialName("target_lang") val targetLang: String? = null,
    @SerialName("prompt_mode") val promptMode: String? = null,
    @SerialName("style_preset") val stylePreset: String? = null,
)

/**
 * The profile may be null, and every field of JsonProfileSnapshot also defaults to null, so a
 * snapshot can be partial.
 */
data class TranslationBatchRequest(
    val novelId: Long,
    val chapterIds: List<Long>,
    val profile: JsonProfileSnapshot?,
    val forceRetranslate: Boolean = false,
)

/**
 * This pairs the token of the new batch with the counts reported for the request.
 */
data class TranslationBatchEnqueueResult(
    val batchToken: String,
    val enqueuedCount: Int,
    val skippedCount: Int,
)

/**
 * This is the per-chapter entry listed inside BatchProgress.
 */
data class BatchItemStatus(
    val chapterId: Long,
    val order: Int,
    val status: TranslationStatus,
    val progress: Int,
    val errorMessage: String?,
)

/**
 * batchId is nullable, unlike the batchToken of the other batch types.
 */
data class BatchProgress(
    val batchId: String?,
    val total: Int,
    val completed: Int,
    val failed: Int,
    val pending: Int,
    val inProgress: Int,
    val batchItems: List<BatchItemStatus>,
)
