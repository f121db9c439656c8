/*
 * Runs one manual backup as WorkManager work. startNow packs the target uri and the options, as a
 * boolean array, into the input data. doWork reads them back, shows progress, runs BackupCreator
 * and posts success or error through BackupNotifier.
 */
package eu.kanade.tachiyomi.data.backup.create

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
import logcat.LogPriority
import logcat.logcat

/** Writes a backup to the document the user picked (a manual backup, run once). */
class BackupCreateJob(private val context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    private val notifier = BackupNotifier(context)

    override suspend fun doWork(): Result {
        // Without a uri the work fails without showing any notification.
        val uri = inputData.getString(LOCATION_URI_KEY)?.toUri() ?: return Result.failure()
        val options = inputData.toBackupOptions()
        notifier.showBackupProgress()
        return try {
            val location = BackupCreator(context, isAutoBackup = false).backup(uri, options)
            notifier.showBackupComplete(location)
            Result.success()
        } catch (e: Exception) {
            // Returns failure, not retry, so WorkManager does not run the backup again.
            logcat(LogPriority.ERROR) { "Backup failed: $e" }
            notifier.showBackupError(e.message)
            Result.failure()
        }
    }

    companion object {
        private const val TAG_MANUAL = "BackupCreator"
        private const val LOCATION_URI_KEY = "location_uri"
        private const val OPTIONS_KEY = "options"

        fun startNow(context: Context, uri: Uri, options: BackupOptions) {
            val request = OneTimeWorkRequestBuilder<BackupCreateJob>()
                .addTag(TAG_MANUAL)
                .setInputData(workDataOf(LOCATION_URI_KEY to uri.toString(), OPTIONS_KEY to options.asBooleanArray()))
                .build()
            // KEEP: while a manual backup is still queued or running, a new request is dropped.
            context.workManager.enqueueUniqueWork(TAG_MANUAL, ExistingWorkPolicy.KEEP, request)
        }

        /**
         * toBackupOptions passes element i as the i-th BackupOptions argument, so this order must
         * match that constructor's parameter order. Adding an option means adding it here and
         * reading its index there.
         */
        private fun BackupOptions.asBooleanArray() = booleanArrayOf(
            libraryEntries, categories, chapters, history, backupManga, backupNovel,
            appSettings, sourceSettings, privateSettings, sisterAppCompatible, extensionRepoSettings, achievements,
            backupAnime,
        )

        private fun androidx.work.Data.toBackupOptions(): BackupOptions {
            // With no stored array, the default options are used.
            val a = getBooleanArray(OPTIONS_KEY) ?: return BackupOptions()
            return BackupOptions(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8], a[9], a[10], a[11], a[12])
        }
    }
}
