/*
 * Runs a backup restore as a one-off WorkManager job. start packs the file Uri and the twelve
 * restore flags into the work input; doWork unpacks them, runs BackupRestorer and reports any
 * failure through BackupNotifier. Only one job under the shared name is kept at a time.
 */
package eu.kanade.tachiyomi.data.backup.restore

import android.content.Context
import android.net.Uri
import androidx.core.net.toUri
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import eu.kanade.tachiyomi.data.backup.BackupNotifier
import eu.kanade.tachiyomi.util.system.workManager
import kotlinx.coroutines.CancellationException
import logcat.LogPriority
import logcat.logcat

/** Restores a backup file the user picked, as [RestoreOptions] select. */
class BackupRestoreJob(private val context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    private val notifier = BackupNotifier(context)

    override suspend fun doWork(): Result {
        // Without a Uri the job fails at once, with no error notification.
        val uri = inputData.getString(LOCATION_URI_KEY)?.toUri() ?: return Result.failure()
        // Flags are read back by index in the exact order start writes them, so both sides must
        // change together; without the array the RestoreOptions defaults apply.
        val options = inputData.getBooleanArray(OPTIONS_KEY)?.let {
            RestoreOptions(it[0], it[1], it[2], it[3], it[4], it[5], it[6], it[7], it[8], it[9], it[10], it[11])
        } ?: RestoreOptions()
        return try {
            BackupRestorer(context, notifier, isSync = false).restore(uri, options)
            Result.success()
        } catch (e: Exception) {
            // Cancellation is rethrown so a stopped job ends as cancelled instead of showing a
            // restore error.
            if (e is CancellationException) throw e
            logcat(LogPriority.ERROR) { "Restore failed: $e" }
            notifier.showRestoreError(e.message)
            Result.failure()
        }
    }

    companion object {
        private const val TAG = "BackupRestore"
        private const val LOCATION_URI_KEY = "location_uri"
        private const val OPTIONS_KEY = "options"

        fun start(context: Context, uri: Uri, options: RestoreOptions) {
            val data = with(options) {
                booleanArrayOf(
                    libraryEntries, categories, appSettings, sourceSettings, extensionRepoSettings, customButtons,
                    extensions, achievements, stats, restoreAnime, restoreManga, restoreNovel,
                )
            }
            val request = OneTimeWorkRequestBuilder<BackupRestoreJob>()
                .addTag(TAG)
                .setInputData(workDataOf(LOCATION_URI_KEY to uri.toString(), OPTIONS_KEY to data))
                .build()
            // KEEP drops this request while another restore under the same name is still queued or
            // running.
            context.workManager.enqueueUniqueWork(TAG, ExistingWorkPolicy.KEEP, request)
        }
    }
}
