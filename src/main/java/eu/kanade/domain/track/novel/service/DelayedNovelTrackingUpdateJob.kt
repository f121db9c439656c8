/*
 * Pushes stored, delayed novel reading progress to the trackers as a background job that runs only
 * while a network connection is available. setupTask enqueues one unique request. doWork then
 * reads every item from DelayedNovelTrackingStore, pairs each item with its current track and
 * hands the stored chapter to TrackNovelChapter. While the store still holds items, the job
 * retries with exponential backoff, and it stops after a fixed number of attempts.
 */
package eu.kanade.domain.track.novel.service

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import eu.kanade.domain.track.novel.interactor.TrackNovelChapter
import eu.kanade.domain.track.novel.store.DelayedNovelTrackingStore
import eu.kanade.tachiyomi.util.system.workManager
import java.util.concurrent.TimeUnit
import logcat.LogPriority
import logcat.logcat
import tachiyomi.core.common.util.lang.withIOContext
import tachiyomi.domain.track.novel.interactor.GetNovelTracks
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Worker to update tracking information for delayed novel tracking.
 */
class DelayedNovelTrackingUpdateJob(private val context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        // runAttemptCount starts at 0, so attempts 0 to 3 do the work and the fifth attempt fails
        // at once.
        if (runAttemptCount > 3) return Result.failure()
        val getTracks = Injekt.get<GetNovelTracks>()
        val trackNovelChapter = Injekt.get<TrackNovelChapter>()
        val store = Injekt.get<DelayedNovelTrackingStore>()

        withIOContext {
            store.getNovelItems()
                .mapNotNull {
                    val track = getTracks.awaitOne(it.trackId)
                    if (track == null) {
                        // Drop the stored item when its track no longer exists
                        store.preferences.edit().remove(it.trackId.toString()).apply()
                    }
                    // Only lastChapterRead comes from the stored item; every other field comes
                    // from the current track.
                    track?.copy(lastChapterRead = it.lastChapterRead)
                }
                .forEach {
                    logcat(LogPriority.VERBOSE) { "Updating delayed novel track item: ${it.novelId}, last chapter read: ${it.lastChapterRead}" }
                    trackNovelChapter.await(context, it.novelId, it.lastChapterRead, false)
                }
        }

        // Any items still in the store after this pass cause a retry instead of success.
        return if (store.getNovelItems().isNotEmpty()) Result.retry() else Result.success()
    }

    companion object {
        private const val WORK_NAME = "DelayedNovelTrackingUpdate"

        fun setupTask(context: Context) {
            val constraints = Constraints(
                requiredNetworkType = NetworkType.CONNECTED,
            )

            val request = OneTimeWorkRequestBuilder<DelayedNovelTrackingUpdateJob>()
                .setConstraints(constraints)
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    5,
                    TimeUnit.MINUTES,
                )
                .addTag(WORK_NAME)
                .build()

            // REPLACE cancels any pending or running request with the same name, so repeated calls
            // leave a single job.
            context.workManager.enqueueUniqueWork(
                WORK_NAME,
                ExistingWorkPolicy.REPLACE,
                request,
            )
        }
    }
}
