/*
 * Posts backup and restore notifications on one low-importance channel, which is created when the
 * notifier is constructed. Each job has a progress id and a result id. The result methods cancel
 * their job's progress notification first, and success and error share the result id, so a newer
 * result replaces the older one. Backup and restore use different ids, so both jobs can show at
 * once. The progress methods post right away and return the builder so the caller can change and
 * repost it.
 */
package eu.kanade.tachiyomi.data.backup

import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import eu.kanade.tachiyomi.util.system.cancelNotification
import eu.kanade.tachiyomi.util.system.notificationBuilder
import eu.kanade.tachiyomi.util.system.notify
import dev.icerock.moko.resources.desc.Resource
import dev.icerock.moko.resources.desc.StringDesc
import tachiyomi.i18n.MR

/** Progress and result notifications of the backup and restore jobs. */
class BackupNotifier(private val context: Context) {

    init {
        // Runs on every construction, so the channel exists before any notify below; on Android 8
        // and later a notification posted to a missing channel is not shown.
        NotificationManagerCompat.from(context).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(StringDesc.Resource(MR.strings.label_backup).toString(context))
                .build(),
        )
    }

    fun showBackupProgress(): NotificationCompat.Builder =
        context.notificationBuilder(CHANNEL) {
            setSmallIcon(android.R.drawable.stat_sys_upload)
            setContentTitle(StringDesc.Resource(MR.strings.backup_in_progress).toString(context))
            setOngoing(true)
            // Indeterminate bar, since no count is known while a backup is written.
            setProgress(0, 0, true)
        }.also { context.notify(ID_BACKUP_PROGRESS, it.build()) }

    fun showBackupComplete(uri: String) {
        context.cancelNotification(ID_BACKUP_PROGRESS)
        context.notify(ID_BACKUP_COMPLETE, CHANNEL) {
            setSmallIcon(android.R.drawable.stat_sys_upload_done)
            setContentTitle(StringDesc.Resource(MR.strings.label_backup).toString(context))
            setContentText(uri)
        }
    }

    fun showBackupError(error: String?) {
        context.cancelNotification(ID_BACKUP_PROGRESS)
        context.notify(ID_BACKUP_COMPLETE, CHANNEL) {
            setSmallIcon(android.R.drawable.stat_notify_error)
            setContentTitle(StringDesc.Resource(MR.strings.label_backup).toString(context))
            // A null error leaves the notification without text.
            setContentText(error)
        }
    }

    fun showRestoreProgress(
        content: String = "",
        progress: Int = 0,
        maxAmount: Int = 100,
        isSync: Boolean = false,
    ): NotificationCompat.Builder =
        context.notificationBuilder(CHANNEL) {
            setSmallIcon(android.R.drawable.stat_sys_download)
            setContentTitle(StringDesc.Resource(MR.strings.restore_in_progress).toString(context))
            setContentText(content)
            setOngoing(true)
            // Determinate bar: for example, progress 30 of maxAmount 120 fills a quarter.
            setProgress(maxAmount, progress, false)
        }.also { context.notify(ID_RESTORE_PROGRESS, it.build()) }

    fun showRestoreComplete(time: Long, errorCount: Int) {
        context.cancelNotification(ID_RESTORE_PROGRESS)
        context.notify(ID_RESTORE_COMPLETE, CHANNEL) {
            setSmallIcon(android.R.drawable.stat_sys_download_done)
            setContentTitle(StringDesc.Resource(MR.strings.action_restore).toString(context))
            // Integer division drops the fraction: 12750 ms with 2 errors shows as "12s, 2".
            setContentText("${time / 1000}s, $errorCount")
        }
    }

    fun showRestoreError(error: String?) {
        context.cancelNotification(ID_RESTORE_PROGRESS)
        context.notify(ID_RESTORE_COMPLETE, CHANNEL) {
            setSmallIcon(android.R.drawable.stat_notify_error)
            // Every restore failure gets the invalid-backup-file title, whatever its cause.
            setContentTitle(StringDesc.Resource(MR.strings.invalid_backup_file).toString(context))
            setContentText(error)
        }
    }

    companion object {
        const val CHANNEL = "backup_restore_channel"
        const val ID_BACKUP_PROGRESS = -501
        const val ID_BACKUP_COMPLETE = -502
        const val ID_RESTORE_PROGRESS = -503
        const val ID_RESTORE_COMPLETE = -504
    }
}
