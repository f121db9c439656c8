package eu.kanade.tachiyomi.data.translation

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import logcat.LogPriority
import tachiyomi.core.common.util.system.logcat
import java.util.concurrent.CancellationException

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
) {
    /**
     * The WorkManager job that works through the queue (unique work "TranslationJob").
     */
    class Worker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
        override suspend fun doWork(): Result {
            return try {
                TranslationQueueRunner().runQueue()
                Result.success()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                logcat(LogPriority.ERROR, e) { "Translation queue run failed" }
                Result.failure()
            }
        }
    }

    companion object {
        const val WORK_NAME = "TranslationJob"

        /**
         * Starts the queue now. While a run is going, another run is chained after it: the running
         * one may already have found the queue empty when new rows arrive.
         */
        fun runImmediately(context: Context) {
            WorkManager.getInstance(context).enqueueUniqueWork(
                WORK_NAME,
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                OneTimeWorkRequestBuilder<Worker>().build(),
            )
        }
    }
}
