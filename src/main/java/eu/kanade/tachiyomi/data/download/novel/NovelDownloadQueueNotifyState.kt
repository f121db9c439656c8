/*
 * Waits 200 ms, then reads the manager's current queue state and rebuilds the novel download
 * notification from its pending, active and failed counts. It compares those counts with
 * previousNotifiedSummary on NovelDownloadQueueManager to tell whether the queue has just emptied,
 * and each branch past the notifier check stores the new summary back. Three outcomes are
 * possible: a completion or failure notice when work stops, an indeterminate progress notice
 * naming the current task while something downloads, and a started-count notice while tasks only
 * wait. All text goes through localizedString, which resolves resources via the moko resources
 * helper.
 */
package eu.kanade.tachiyomi.data.download.novel

import android.content.Context
import android.content.res.Resources
import com.tadami.aurora.R
import dev.icerock.moko.resources.desc.Utils
import eu.kanade.tachiyomi.data.notification.NotificationHandler
import eu.kanade.tachiyomi.util.lang.chop
import eu.kanade.tachiyomi.util.system.cancelNotification
import kotlinx.coroutines.delay

internal suspend fun scheduleNotifyQueueStateAfterDelay() {
    // The state is read only after the delay, so changes made while waiting show up in the
    // notification.
    delay(200L)
    val state = NovelDownloadQueueManager._state.value
    // Without a notifier nothing is shown and previousNotifiedSummary is left unchanged.
    val notifier = NovelDownloadQueueManager.notifier ?: return
    val context = notifier.context
    val pendingCount = state.pendingCount
    val activeCount = state.activeCount
    val failedCount = state.failedCount
    val summary = NovelDownloadQueueManager.QueueNotifySummary(
        pending = pendingCount,
        active = activeCount,
        failed = failedCount,
    )
    val previousSummary = NovelDownloadQueueManager.previousNotifiedSummary
    // True when the last shown summary still had queued or downloading tasks, which marks the move
    // from busy to idle.
    val previousActiveWork = previousSummary.pending + previousSummary.active > 0

    // No queued or downloading tasks remain.
    if (pendingCount + activeCount <= 0) {
        // Only a transition from work to idle posts a completion or failure notice, so repeated
        // idle calls do not post it again.
        if (previousActiveWork) {
            context.cancelNotification(NOVEL_DOWNLOAD_QUEUE_PROGRESS_ID)
            // Failures end in an error notice under its own id, after the progress notice has been
            // cancelled.
            if (failedCount > 0) {
                notifier.errorNotificationBuilder.apply {
                    setSmallIcon(R.drawable.ic_warning_white_24dp)
                    setOngoing(false)
                    setProgress(0, 0, false)
                    clearActions()
                    setContentIntent(NotificationHandler.openDownloadManagerPendingActivity(context))
                    setContentTitle(
                        context.localizedString(
                            R.string.novel_download_queue_completed,
                        ),
                    )
                    setContentText(
                        context.localizedString(
                            R.string.novel_download_queue_failed_count,
                            failedCount,
                        ),
                    )
                }
                notifier.show(
                    notifier.errorNotificationBuilder,
                    NOVEL_DOWNLOAD_QUEUE_ERROR_ID,
                )
            } else {
                // A clean finish clears any older error notice and reuses the progress id for the
                // completion message.
                context.cancelNotification(NOVEL_DOWNLOAD_QUEUE_ERROR_ID)
                notifier.progressNotificationBuilder.apply {
                    setSmallIcon(R.drawable.ic_done_24dp)
                    setOngoing(false)
                    setProgress(0, 0, false)
                    clearActions()
                    setContentIntent(NotificationHandler.openDownloadManagerPendingActivity(context))
                    setContentTitle(
                        context.localizedString(
                            R.string.novel_download_queue_completed,
                        ),
                    )
                    setContentText(null)
                    // The completion notice removes itself 4 seconds after it is shown.
                    setTimeoutAfter(NOVEL_DOWNLOAD_QUEUE_DONE_NOTIFICATION_TIMEOUT_MS)
                }
                notifier.show(
                    notifier.progressNotificationBuilder,
                    NOVEL_DOWNLOAD_QUEUE_PROGRESS_ID,
                )
            }
        } else if (failedCount == 0) {
            // Idle with no failures drops any leftover progress notice; when failures remain, the
            // existing error notice is kept.
            context.cancelNotification(NOVEL_DOWNLOAD_QUEUE_PROGRESS_ID)
        }
        // Recorded so the next call can tell whether work was in progress.
        NovelDownloadQueueManager.previousNotifiedSummary = summary
        return
    }

    if (activeCount > 0) {
        // The first downloading task supplies the title, with the first queued task as a fallback.
        val activeDownload = state.tasks.firstOrNull { it.status == NovelQueuedDownloadStatus.DOWNLOADING }
            ?: state.tasks.firstOrNull { it.status == NovelQueuedDownloadStatus.QUEUED }
        notifier.progressNotificationBuilder.apply {
            setSmallIcon(android.R.drawable.stat_sys_download)
            setOngoing(true)
            // Clears the timeout a completion notice may have left on this reused builder.
            setTimeoutAfter(0L)
            setProgress(0, 0, true)
            clearActions()
            setContentIntent(NotificationHandler.openDownloadManagerPendingActivity(context))
            // An error notice from an earlier run is dismissed once downloading resumes.
            context.cancelNotification(NOVEL_DOWNLOAD_QUEUE_ERROR_ID)
            // With content hidden, only the queue counts appear and never novel or chapter names.
            val hideDetails = notifier.preferences.hideNotificationContent().get()
            if (hideDetails) {
                setContentTitle(
                    context.localizedString(
                        R.string.novel_download_queue_progress,
                        summary.pending,
                        summary.active,
                    ),
                )
                setContentText(null)
            } else {
                val title = activeDownload
                    ?.let {
                        // Each part gets its own limit and the joined string a final one, since 18
                        // + 3 + 24 = 45 exceeds 44.
                        val source = it.novel.title.chop(NOTIFICATION_TITLE_LIMIT_SOURCE)
                        val chapter = it.chapter.name.chop(NOTIFICATION_TITLE_LIMIT_CHAPTER)
                        "$source - $chapter".chop(NOTIFICATION_TITLE_LIMIT)
                    }
                    ?: context.localizedString(R.string.novel_translated_download_title)
                // The text gives the pending and active counts, and a comma plus the failed count
                // only when failures exist.
                val text = context.localizedString(
                    R.string.novel_download_queue_progress,
                    summary.pending,
                    summary.active,
                ) + if (summary.failed > 0) {
                    ", " + context.localizedString(
                        R.string.novel_download_queue_failed_count,
                        summary.failed,
                    )
                } else {
                    ""
                }
                setContentTitle(title)
                setContentText(text)
            }
        }
        notifier.show(
            notifier.progressNotificationBuilder,
            NOVEL_DOWNLOAD_QUEUE_PROGRESS_ID,
        )
        NovelDownloadQueueManager.previousNotifiedSummary = summary
        return
    }

    // Only queued tasks remain, so the notice announces how many are waiting, with no progress
    // bar.
    notifier.progressNotificationBuilder.apply {
        setSmallIcon(android.R.drawable.stat_sys_download)
        setOngoing(true)
        setTimeoutAfter(0L)
        setProgress(0, 0, false)
        clearActions()
        setContentIntent(NotificationHandler.openDownloadManagerPendingActivity(context))
        context.cancelNotification(NOVEL_DOWNLOAD_QUEUE_ERROR_ID)
        setContentTitle(
            context.localizedString(
                R.string.novel_download_queue_started_count,
                pendingCount,
            ),
        )
        if (notifier.preferences.hideNotificationContent().get()) {
            setContentText(null)
        } else {
            // Read straight from resources rather than through localizedString, but with the same
            // backslash-to-quote replacement.
            setContentText(
                context.resources.getString(R.string.novel_download_queue_waiting).replace("\\", "\""),
            )
        }
    }
    notifier.show(
        notifier.progressNotificationBuilder,
        NOVEL_DOWNLOAD_QUEUE_PROGRESS_ID,
    )
    NovelDownloadQueueManager.previousNotifiedSummary = summary
}

/**
 * Resolves a string resource (formatted with [args] when given) and turns backslashes into quotes.
 */
private fun Context.localizedString(resId: Int, vararg args: Any): String {
    val resources: Resources = Utils.resourcesForContext(this)
    val text = if (args.isEmpty()) {
        resources.getString(resId)
    } else {
        // Arguments pass through Utils.processArgs before the platform formats the string.
        resources.getString(resId, *Utils.processArgs(args.toList(), this))
    }
    return text.replace("\\", "\"")
}

/**
 * Fixed ids make each new progress or error notice replace the previous one instead of stacking.
 */
private const val NOVEL_DOWNLOAD_QUEUE_PROGRESS_ID = -205

private const val NOVEL_DOWNLOAD_QUEUE_ERROR_ID = -206

/**
 * Limit for the combined "novel - chapter" title.
 */
private const val NOTIFICATION_TITLE_LIMIT = 44

/**
 * Limits applied to the novel title and chapter name before they are joined.
 */
private const val NOTIFICATION_TITLE_LIMIT_SOURCE = 18

private const val NOTIFICATION_TITLE_LIMIT_CHAPTER = 24

private const val NOVEL_DOWNLOAD_QUEUE_DONE_NOTIFICATION_TIMEOUT_MS = 4_000L
