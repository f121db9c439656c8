package eu.kanade.tachiyomi.data.translation

/**
 * Status of a queued chapter. Stored as the ordinal in translation_queue.status, so the order is
 * fixed: 0 pending, 1 in progress, 2 completed, 3 error, 4 cancelled.
 */
enum class TranslationStatus {
    PENDING,
    IN_PROGRESS,
    COMPLETED,
    ERROR,
    CANCELLED,
}

/**
 * Status of a whole batch, stored as the ordinal in translation_batch_state.status
 * (5 is cancelled).
 */
enum class TranslationBatchStatus {
    QUEUED,
    RUNNING,
    AWAITING_CONFIRMATION,
    COMPLETED,
    FAILED,
    CANCELLED,
}
