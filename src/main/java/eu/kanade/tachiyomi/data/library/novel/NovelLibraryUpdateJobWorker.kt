package eu.kanade.tachiyomi.data.library.novel

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import eu.kanade.tachiyomi.util.system.workManager

/**
 * The novel library update (smallest form, written for the Updates tab's refresh): one run at a
 * time under [TAG]. The chapter-list fetch of NovelLibraryUpdateJobUpdateNovelChapters joins its
 * doWork when the source managers are in the build; until then a run ends at once.
 */
class NovelLibraryUpdateJob(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        running = true
        try {
            return Result.success()
        } finally {
            running = false
        }
    }

    companion object {
        private const val TAG = "NovelLibraryUpdate"

        /** Whether a run is in progress in this process. */
        @Volatile
        private var running = false

        /** Starts an update now; false when one is already running (nothing new is started). */
        fun startNow(context: Context): Boolean {
            if (running) return false
            val request = OneTimeWorkRequestBuilder<NovelLibraryUpdateJob>().addTag(TAG).build()
            context.workManager.enqueueUniqueWork(TAG, ExistingWorkPolicy.KEEP, request)
            return true
        }
    }
}
