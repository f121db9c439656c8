/*
 * Keeps a database-backed queue of chapters waiting for translation and publishes its state to
 * observers. Writes go through the NovelDatabaseHandler, and most mutating methods then call
 * refreshQueue so the queue StateFlow matches the rows that getPending returns. Enqueue and cancel
 * paths also push per-chapter TranslationProgressUpdate events on progressUpdates. Statuses are
 * stored as TranslationStatus ordinals and decoded back with PENDING as the fallback for unknown
 * numbers. Methods that return Unit right away launch their work on a private IO scope and log
 * failures, while the suspending *Await variants do not catch exceptions. Rows of one batch share
 * a random UUID token, and a separate batch-state record holds that batch's counters.
 */
package eu.kanade.tachiyomi.data.translation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import app.cash.sqldelight.Query
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import logcat.LogPriority
import logcat.logcat
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.util.UUID

/**
 * Manager for translation jobs queue with SQLDelight-based persistence.
 */
class TranslationQueueManager {

    /**
     * Both are resolved from Injekt when the manager is constructed, so an instance can only be
     * created once those bindings are registered.
     */
    internal val handler: NovelDatabaseHandler = Injekt.get()
    private val json: Json = Injekt.get()

    /**
     * The SupervisorJob keeps one failed launch from cancelling the scope, so later background
     * updates still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Replaced as a whole on each refreshQueue; a database write is not visible here until some
     * method refreshes.
     */
    internal val _queue = MutableStateFlow<List<TranslationQueueItem>>(emptyList())

    /**
     * Pending queue items as observable state.
     */
    val queue: StateFlow<List<TranslationQueueItem>> = _queue.asStateFlow()

    /**
     * Add a single chapter to translation queue.
     */
    suspend fun addToQueue(
        chapterId: Long,
        novelId: Long,
        profileId: String?,
        batchToken: String? = null,
        batchOrder: Long = 0,
    ): Long {
        // Stays 0 if the insert throws, so a return of 0 signals failure to the caller.
        var insertedId = 0L
        // Without a batchToken each call gets a fresh UUID, so separate single adds never share a
        // batch. The snapshot is built by interpolation: profileId "p1" gives {"profile_id":"p1"},
        // and null gives "{}".
        runCatching { handler.await { galveraDatabase ->
            val id = galveraDatabase.translation_queueQueries.insert(
                chapter_id = chapterId,
                novel_id = novelId,
                batch_token = batchToken ?: UUID.randomUUID().toString(),
                batch_order = batchOrder,
                profile_snapshot_json = profileId?.let { "{\"profile_id\":\"$it\"}" } ?: "{}",
                status = 0L, // PENDING
                progress = 0L,
                error_message = "",
                created_at = System.currentTimeMillis(),
                updated_at = System.currentTimeMillis(),
                retry_count = 0L,
            )
            id
        }
        }.onSuccess { insertedId = it }.onFailure { e ->
            logcat { "Failed to add to translation queue:  ${e.message}" }
        }.getOrDefault(0L)
        // The value from getOrDefault is discarded; the result comes from insertedId, which
        // onSuccess set.
        return insertedId
    }

    /**
     * Reload pending queue items from the database.
     */
    suspend fun refreshQueue() {
        // mapQueueItem is passed as the row mapper, so rows arrive as TranslationQueueItem; which
        // rows count as pending is decided by the getPending query.
        val items = handler.awaitList { db ->
            db.translation_queueQueries.getPending(::mapQueueItem)
        }
        _queue.value = items
    }

    /**
     * Shared row mapper for refreshQueue and enqueueTranslationBatch. Long columns are narrowed
     * with toInt, and status is decoded by ordinal: a stored number past the last
     * TranslationStatus entry, for example 99, becomes PENDING instead of throwing.
     */
    internal fun mapQueueItem(
        id: Long,
        chapterId: Long,
        novelId: Long,
        batchToken: String,
        batchOrder: Long,
        profileSnapshotJson: String?,
        status: Long,
        progress: Long,
        errorMessage: String?,
        createdAt: Long,
        updatedAt: Long,
        retryCount: Long,
    ): TranslationQueueItem {
        return TranslationQueueItem(
            id = id,
            chapterId = chapterId,
            novelId = novelId,
            batchToken = batchToken,
            batchOrder = batchOrder.toInt(),
            profileSnapshotJson = profileSnapshotJson,
            status = TranslationStatus.entries.getOrElse(status.toInt()) { TranslationStatus.PENDING },
            progress = progress.toInt(),
            errorMessage = errorMessage,
            createdAt = createdAt,
            updatedAt = updatedAt,
            retryCount = retryCount.toInt(),
        )
    }

    /**
     * Resume pending jobs for a batch after user confirmation.
     */
    suspend fun resumeBatch(batchToken: String) {
        // Passes status 1 and the current time for every row matched by this token; which rows
        // change is decided by the updateBatchStatus query.
        handler.await { galveraDatabase ->
            galveraDatabase.translation_queueQueries.updateBatchStatus(
                status = 1L, // IN_PROGRESS
                updated_at = System.currentTimeMillis(),
                batch_token = batchToken,
            )
        }
    }

    /**
     * Get batch progress for a batch token, or for all active jobs when no token is given.
     */
    suspend fun getBatchProgress(batchToken: String? = null): BatchProgress {
        return handler.await { db ->
            val query = db.translation_queueQueries
            // With a token only that batch is read. Without one, batchId is null and the rows are
            // those getByStatus returns for the IN_PROGRESS and PENDING ordinals.
            val chapters = if (batchToken != null) {
                query.getByBatchToken(listOf(batchToken)).executeAsList()
            } else {
                query.getByStatus(listOf(TranslationStatus.IN_PROGRESS.ordinal.toLong(), TranslationStatus.PENDING.ordinal.toLong())).executeAsList()
            }
            // Each counter decodes status again, and an out-of-range ordinal counts as pending.
            // Example: three rows with the COMPLETED ordinal, the ERROR ordinal and 99 give total
            // 3, completed 1, failed 1, pending 1. An empty error_message is reported as null.
            BatchProgress(
                batchId = batchToken,
                total = chapters.size,
                completed = chapters.count { kotlin.runCatching { TranslationStatus.entries[(it.status as Number).toInt()] }.getOrDefault(TranslationStatus.PENDING) == TranslationStatus.COMPLETED },
                failed = chapters.count { kotlin.runCatching { TranslationStatus.entries[(it.status as Number).toInt()] }.getOrDefault(TranslationStatus.PENDING) == TranslationStatus.ERROR },
                pending = chapters.count { kotlin.runCatching { TranslationStatus.entries[(it.status as Number).toInt()] }.getOrDefault(TranslationStatus.PENDING) == TranslationStatus.PENDING },
                inProgress = chapters.count { kotlin.runCatching { TranslationStatus.entries[(it.status as Number).toInt()] }.getOrDefault(TranslationStatus.PENDING) == TranslationStatus.IN_PROGRESS },
                batchItems = chapters.map { row ->
                    BatchItemStatus(
                        chapterId = row.chapter_id,
                        order = (row.batch_order as Number).toInt(),
                        status = kotlin.runCatching { TranslationStatus.entries[(row.status as Number).toInt()] }.getOrDefault(TranslationStatus.PENDING),
                        progress = (row.progress as Number).toInt(),
                        errorMessage = row.error_message?.takeIf { it.isNotEmpty() },
                    )
                },
            )
        }
    }

    /**
     * Get all pending and in-progress jobs as TranslationJob entities.
     */
    suspend fun getPendingJobs(): List<TranslationJob> {
        // All rows are loaded and filtered in memory. The profile snapshot is decoded into a
        // one-element list, and any failure, including a null column hitting the !! or JSON that
        // does not fit JsonProfileSnapshot, yields a null snapshot instead of failing the whole
        // read.
        return handler.await { db ->
            val query = db.translation_queueQueries
            query.getAll()
                .executeAsList()
                .filter { row ->
                    val status = kotlin.runCatching { TranslationStatus.entries[(row.status as Number).toInt()] }
                        .getOrDefault(TranslationStatus.PENDING)
                    // A row with an unknown ordinal decodes as PENDING, so it is returned here as
                    // a pending job.
                    status == TranslationStatus.PENDING || status == TranslationStatus.IN_PROGRESS
                }
                .map { row ->
                    TranslationJob(
                        id = row._id,
                        chapterId = row.chapter_id,
                        novelId = row.novel_id,
                        batchId = row.batch_token,
                        batchOrder = (row.batch_order as Number).toInt(),
                        profileSnapshot = kotlin.runCatching {
                            listOf(
                                json.decodeFromString(
                                    JsonProfileSnapshot.serializer(),
                                    row.profile_snapshot_json!!,
                                ),
                            )
                        }.getOrNull(),
                        status = kotlin.runCatching { TranslationStatus.entries[(row.status as Number).toInt()] }
                            .getOrDefault(TranslationStatus.PENDING),
                        progress = (row.progress as Number).toInt(),
                        errorMessage = row.error_message?.takeIf { it.isNotEmpty() },
                        createdAt = row.created_at,
                        updatedAt = row.updated_at,
                        retryCount = (row.retry_count as Number).toInt(),
                    )
                }
        }
    }

    /**
     * Get completed and failed jobs.
     */
    suspend fun getCompletedJobs(): List<TranslationJob> {
        // Same mapping as getPendingJobs, but it keeps only COMPLETED and ERROR rows; unknown
        // ordinals decode as PENDING and never appear here.
        return handler.await { db ->
            val query = db.translation_queueQueries
            query.getAll()
                .executeAsList()
                .filter { row ->
                    val status = kotlin.runCatching { TranslationStatus.entries[(row.status as Number).toInt()] }
                        .getOrDefault(TranslationStatus.PENDING)
                    status == TranslationStatus.COMPLETED || status == TranslationStatus.ERROR
                }
                .map { row ->
                    TranslationJob(
                        id = row._id,
                        chapterId = row.chapter_id,
                        novelId = row.novel_id,
                        batchId = row.batch_token,
                        batchOrder = (row.batch_order as Number).toInt(),
                        profileSnapshot = kotlin.runCatching {
                            listOf(
                                json.decodeFromString(
                                    JsonProfileSnapshot.serializer(),
                                    row.profile_snapshot_json!!,
                                ),
                            )
                        }.getOrNull(),
                        status = kotlin.runCatching { TranslationStatus.entries[(row.status as Number).toInt()] }
                            .getOrDefault(TranslationStatus.PENDING),
                        progress = (row.progress as Number).toInt(),
                        errorMessage = row.error_message?.takeIf { it.isNotEmpty() },
                        createdAt = row.created_at,
                        updatedAt = row.updated_at,
                        retryCount = (row.retry_count as Number).toInt(),
                    )
                }
        }
    }

    /**
     * Update job progress.
     */
    fun updateProgress(chapterId: Long, progress: Int) {
        // Returns at once and always writes IN_PROGRESS together with the progress. Each call runs
        // in its own coroutine on the IO pool, so successive calls are not guaranteed to reach the
        // database in call order.
        scope.launch {
            try {
                updateProgressAwait(chapterId, progress, TranslationStatus.IN_PROGRESS, "")
            } catch (e: Exception) {
                logcat(LogPriority.WARN) { "Failed to update chapter progress: ${e.message}" }
            }
        }
    }

    suspend fun updateProgressAwait(
        chapterId: Long,
        progress: Int,
        status: TranslationStatus,
        note: String,
    ) {
        // Status and progress are set in one statement, and refreshQueue follows so that queue
        // drops rows that are no longer pending.
        handler.await { db ->
            db.translation_queueQueries.updateProgressByChapterId(
                status = status.ordinal.toLong(),
                progress = progress.toLong(),
                updated_at = System.currentTimeMillis(),
                chapter_id = chapterId,
            )
        }
        refreshQueue()
    }

    /**
     * Update job status.
     */
    fun updateStatus(chapterId: Long, status: TranslationStatus) {
        // Returns at once; a failed write is logged at WARN and never reaches the caller.
        scope.launch {
            try {
                updateStatusAwait(chapterId, status, "")
            } catch (e: Exception) {
                logcat(LogPriority.WARN) { "Failed to update chapter status: ${e.message}" }
            }
        }
    }

    suspend fun updateStatusAwait(chapterId: Long, status: TranslationStatus, note: String) {
        // error_message is always reset to an empty string, so any status change wipes earlier
        // error text.
        handler.await { db ->
            db.translation_queueQueries.updateStatusByChapterId(
                status = status.ordinal.toLong(),
                error_message = "",
                updated_at = System.currentTimeMillis(),
                chapter_id = chapterId,
            )
        }
        refreshQueue()
    }

    /**
     * Set error message for a job.
     */
    fun setError(chapterId: Long, error: String) {
        // Returns at once; a failure is only logged.
        scope.launch {
            try {
                setErrorAwait(chapterId, error, "")
            } catch (e: Exception) {
                logcat(LogPriority.WARN) { "Failed to set chapter error: ${e.message}" }
            }
        }
    }

    suspend fun setErrorAwait(chapterId: Long, error: String, note: String) {
        // Sets status to ERROR along with the message
        handler.await { db ->
            db.translation_queueQueries.setErrorByChapterId(
                error_message = error,
                updated_at = System.currentTimeMillis(),
                chapter_id = chapterId,
            )
        }
        // Refreshing afterwards removes the errored row from queue, provided getPending excludes
        // that status.
        refreshQueue()
    }

    /**
     * Remove chapters from the queue.
     */
    fun removeFromQueue(chapterIds: List<Long>) {
        // Each chapter is deleted in its own await, not one transaction, so an exception stops the
        // loop and leaves earlier deletions in place. This path does not call refreshQueue, so
        // queue keeps its old value until another method refreshes it.
        scope.launch {
            try {
                chapterIds.forEach { id ->
                    handler.await { db ->
                        db.translation_queueQueries.removeByChapterId(id)
                    }
                }
            } catch (e: Exception) {
                logcat(LogPriority.WARN) { "Failed to remove from queue: ${e.message}" }
            }
        }
    }

    /**
     * Remove completed jobs from queue (cleanup).
     */
    suspend fun deleteCompleted(batchToken: String? = null) {
        // Errors are logged and swallowed, and queue is not refreshed here.
        runCatching {
            handler.await { db ->
                if (batchToken != null) {
                    // With a token, both COMPLETED and ERROR rows of that batch are removed in two
                    // statements inside one await. Without a token, the choice of rows is left to
                    // removeCompleted.
                    db.translation_queueQueries.removeByBatchAndStatus(
                        batchToken,
                        TranslationStatus.COMPLETED.ordinal.toLong(),
                    )
                    db.translation_queueQueries.removeByBatchAndStatus(
                        batchToken,
                        TranslationStatus.ERROR.ordinal.toLong(),
                    )
                } else {
                    db.translation_queueQueries.removeCompleted()
                }
            }
        }.onFailure { logcat { "Failed to delete completed: ${it.message}" } }
    }

    /**
     * No replay, so late subscribers miss earlier events. With subscribers, tryEmit fails and
     * drops the update once 64 events are buffered and unread; with no subscribers every emission
     * is simply discarded.
     */
    internal val _progressUpdates = MutableSharedFlow<TranslationProgressUpdate>(extraBufferCapacity = 64)

    /**
     * Status, progress and log lines of queued chapters as they change.
     */
    val progressUpdates: SharedFlow<TranslationProgressUpdate> = _progressUpdates.asSharedFlow()

    /**
     * Set only through setActiveTranslation, and cleared by cancelChapter for the matching chapter
     * and by cancelAll.
     */
    private val _activeTranslation = MutableStateFlow<TranslationQueueItem?>(null)

    /**
     * The chapter the worker is translating now, if any.
     */
    val activeTranslation: StateFlow<TranslationQueueItem?> = _activeTranslation.asStateFlow()

    fun setActiveTranslation(item: TranslationQueueItem?) {
        _activeTranslation.value = item
    }

    /**
     * Queue chapters of one novel as one batch, in the given order. A chapter already queued is
     * put back to pending. Returns how many were queued.
     */
    suspend fun addToQueue(novelId: Long, chapterIds: List<Long>): Int {
        // Every row of this call shares this token and one createdAt.
        val batchToken = UUID.randomUUID().toString()
        val createdAt = System.currentTimeMillis()
        var queued = 0
        // The transaction makes the batch all or nothing: if one insertOrReplace throws, no
        // chapter of the list stays queued and no events are sent.
        handler.await(inTransaction = true) {
            // distinct keeps the first occurrence, and its index becomes batch_order: [5, 3, 5, 9]
            // stores 5→0, 3→1, 9→2 and returns 3. insertOrReplace resets an already queued chapter
            // into this batch with no profile snapshot.
            chapterIds.distinct().forEachIndexed { position, chapterId ->
                translation_queueQueries.insertOrReplace(
                    chapterId = chapterId,
                    novelId = novelId,
                    batchToken = batchToken,
                    batchOrder = position.toLong(),
                    profileSnapshotJson = null,
                    createdAt = createdAt,
                )
                queued++
            }
        }
        refreshQueue()
        // Events are sent only after the transaction and the refresh have finished, each as
        // PENDING with progress 0.
        chapterIds.distinct().forEach { chapterId ->
            _progressUpdates.tryEmit(TranslationProgressUpdate(chapterId, novelId, TranslationStatus.PENDING, 0))
        }
        return queued
    }

    /**
     * Queue a batch chosen on the entry screen and record its counters. Chapters already pending or
     * running are skipped unless the request forces a new translation.
     */
    suspend fun enqueueTranslationBatch(request: TranslationBatchRequest): TranslationBatchEnqueueResult {
        val batchToken = UUID.randomUUID().toString()
        val createdAt = System.currentTimeMillis()
        // Encoded once and stored on every row; null when the request carries no profile.
        val profileJson = request.profile?.let { json.encodeToString(JsonProfileSnapshot.serializer(), it) }
        val chapters = request.chapterIds.distinct()
        var enqueued = 0
        var skipped = 0
        handler.await(inTransaction = true) {
            // Positions come from the full distinct list, so skipped chapters leave gaps: for [4,
            // 7, 8] with 7 busy, 4 gets order 0 and 8 gets order 2, giving enqueued 2 and skipped
            // 1.
            chapters.forEachIndexed { position, chapterId ->
                val existing = translation_queueQueries.getByChapterId(chapterId, ::mapQueueItem).executeAsOneOrNull()
                // A chapter with no row is never busy, and COMPLETED or ERROR rows are replaced.
                val busy = existing?.status == TranslationStatus.PENDING || existing?.status == TranslationStatus.IN_PROGRESS
                if (busy && !request.forceRetranslate) {
                    skipped++
                } else {
                    translation_queueQueries.insertOrReplace(
                        chapterId = chapterId,
                        novelId = request.novelId,
                        batchToken = batchToken,
                        batchOrder = position.toLong(),
                        profileSnapshotJson = profileJson,
                        createdAt = createdAt,
                    )
                    enqueued++
                }
            }
        }
        // Written in its own await after the transaction. total counts distinct chapters, and a
        // batch with nothing enqueued (an empty list or all skipped) is recorded straight away as
        // COMPLETED.
        upsertBatchState(
            TranslationBatchState(
                batchToken = batchToken,
                novelId = request.novelId,
                status = if (enqueued > 0) TranslationBatchStatus.QUEUED else TranslationBatchStatus.COMPLETED,
                total = chapters.size,
                enqueued = enqueued,
                skipped = skipped,
                completed = 0,
                failed = 0,
                lastSuccessfulChapterId = null,
                createdAt = createdAt,
                updatedAt = System.currentTimeMillis(),
            ),
        )
        refreshQueue()
        return TranslationBatchEnqueueResult(batchToken, enqueued, skipped)
    }

    /**
     * Arguments are positional, so their order must match the upsertBatchState parameters; status
     * is stored as its ordinal.
     */
    suspend fun upsertBatchState(state: TranslationBatchState) {
        handler.await { translation_queueQueries.upsertBatchState(
            state.batchToken,
            state.novelId,
            state.status.ordinal.toLong(),
            state.total.toLong(),
            state.enqueued.toLong(),
            state.skipped.toLong(),
            state.completed.toLong(),
            state.failed.toLong(),
            state.lastSuccessfulChapterId,
            state.createdAt,
            state.updatedAt,
        ) }
    }

    suspend fun getBatchState(batchToken: String): TranslationBatchState? {
        // Returns null when no state row exists for the token.
        return handler.awaitOneOrNull {
            translation_queueQueries.getBatchState(batchToken, TranslationBatchStateFactory()::invoke)
        }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun getBatchItems(batchToken: String): List<TranslationQueueItem> {
        return handler.awaitList { translationBatchStateQuery(batchToken)(this) as Query<TranslationQueueItem> }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun getQueueItemByChapterId(chapterId: Long): TranslationQueueItem? {
        return handler.awaitOneOrNull {
            translationQueueItemByChapterIdQuery(chapterId, this@TranslationQueueManager)(this) as Query<TranslationQueueItem>
        }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun getNextPending(): TranslationQueueItem? {
        return handler.awaitOneOrNull { translationNextPendingQuery(this) as Query<TranslationQueueItem> }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun hasNext(): Boolean {
        // The row maps to Unit, which is non-null, so the result is true exactly when the query
        // yields a row.
        return handler.awaitOneOrNull { translationHasNextQuery(this) as Query<Unit> } != null
    }

    suspend fun incrementRetryAwait(chapterId: Long) {
        handler.await { translationIncrementRetryAwait2(chapterId)(this) }
    }

    fun incrementRetry(chapterId: Long) {
        scope.launch(block = translationIncrementRetry1(chapterId, this))
    }

    /**
     * Rows left in progress by a run that died go back to pending.
     */
    suspend fun recoverStaleInProgressRows() {
        // The current time is passed as the new updated_at; which rows count as stale is decided
        // by the query. refreshQueue follows so the recovered rows appear in queue.
        handler.await { translation_queueQueries.recoverStaleInProgressRows(updatedAt = System.currentTimeMillis()) }
        refreshQueue()
    }

    /**
     * Remove a chapter from the queue. Returns false when it was not queued.
     */
    suspend fun cancelChapter(chapterId: Long): Boolean {
        // The lookup comes first so the method can report false for an unknown chapter and reuse
        // novelId and progress in the cancel event.
        val item = getQueueItemByChapterId(chapterId) ?: return false
        handler.await { translation_queueQueries.delete(chapterId) }
        // Clears the active item only when it is this chapter; translation of other chapters stays
        // visible.
        if (_activeTranslation.value?.chapterId == chapterId) _activeTranslation.value = null
        // The CANCELLED event carries the last stored progress, not 0.
        _progressUpdates.tryEmit(
            TranslationProgressUpdate(item.chapterId, item.novelId, TranslationStatus.CANCELLED, item.progress),
        )
        refreshQueue()
        return true
    }

    /**
     * Cancel a batch: its state is marked cancelled (and kept), its queued rows removed.
     */
    suspend fun cancelBatch(batchToken: String, cancelQueued: Boolean = true) {
        // The state is marked cancelled even when cancelQueued is false; a missing state is
        // skipped, and the rows are still removed.
        getBatchState(batchToken)?.let { state ->
            upsertBatchState(state.copy(status = TranslationBatchStatus.CANCELLED, updatedAt = System.currentTimeMillis()))
        }
        if (!cancelQueued) return
        // Rows are read before removeBatch so their chapter and novel ids are still available for
        // the events. The read and the delete are separate awaits, so they are not atomic.
        val items = getBatchItems(batchToken)
        handler.await { translation_queueQueries.removeBatch(batchToken) }
        items.forEach { item ->
            _progressUpdates.tryEmit(
                TranslationProgressUpdate(item.chapterId, item.novelId, TranslationStatus.CANCELLED, item.progress),
            )
        }
        refreshQueue()
    }

    /**
     * Empty the queue and forget every batch.
     */
    suspend fun cancelAll() {
        // Snapshot taken before deleting so every removed row can get a CANCELLED event.
        val items = handler.awaitList { translation_queueQueries.getAll() }
        // Both deletes share a transaction, so rows and batch states are emptied together or not
        // at all.
        handler.await(inTransaction = true) {
            translation_queueQueries.removeAll()
            translation_queueQueries.removeAllBatchStates()
        }
        _activeTranslation.value = null
        items.forEach { row ->
            _progressUpdates.tryEmit(
                TranslationProgressUpdate(row.chapter_id, row.novel_id, TranslationStatus.CANCELLED, row.progress.toInt()),
            )
        }
        refreshQueue()
    }

    /**
     * Remove every completed row.
     */
    suspend fun clearCompleted() {
        // Only COMPLETED rows go; ERROR rows stay, unlike deleteCompleted with a token. A failure
        // is logged at ERROR, and the refresh still runs.
        runCatching {
            handler.await { translation_queueQueries.removeByStatus(TranslationStatus.COMPLETED.ordinal.toLong()) }
        }.onFailure { e -> logcat(LogPriority.ERROR) { "Failed to clear completed translations: ${e.message}" } }
        refreshQueue()
    }

    /**
     * Send a log line for a queued chapter to the observers; dropped when it is not queued.
     */
    suspend fun emitLog(chapterId: Long, message: String) {
        try {
            val item = getQueueItemByChapterId(chapterId) ?: return
            // Uses the suspending emit rather than tryEmit, so when the buffer is full a log line
            // waits for room instead of being dropped. Status and progress are copied from the
            // stored row.
            _progressUpdates.emit(
                TranslationProgressUpdate(item.chapterId, item.novelId, item.status, item.progress, "", null, message),
            )
        } catch (e: Exception) {
            // Lookup and emit failures are logged and not rethrown.
            logcat(LogPriority.ERROR) { "Failed to emit translation log: " + e.message }
        }
    }
}
