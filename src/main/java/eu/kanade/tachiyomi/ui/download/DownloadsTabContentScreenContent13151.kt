/*
 * Clear-all action. It cancels each downloader's job, clears its internal queue, removes its
 * notification and stops it, first for anime and then for manga. For novels, it marks the tasks
 * that are downloading as canceled in the runtime state and cancels their active downloads. It
 * then keeps only those tasks in the queue and schedules a queue-state notification.
 */
package eu.kanade.tachiyomi.ui.download

import eu.kanade.tachiyomi.data.download.novel.NovelDownloadQueueManager
import eu.kanade.tachiyomi.data.download.novel.NovelQueuedDownloadStatus
import eu.kanade.tachiyomi.data.download.novel.pruneFailedTasks
import eu.kanade.tachiyomi.util.system.cancelNotification
import eu.kanade.tachiyomi.util.system.notificationManager
import kotlinx.coroutines.flow.update

@Suppress("unused")
internal class DownloadsTabContentScreenContent13151(
    private val `receiver`: DownloadEngineScreenModel,
) : Function0<Unit> {
    override fun invoke() {
        `receiver`.let { model ->
            model.facade.run {
                animeManager.downloader.run {
                    // The safe call makes this a no-op when no job is running. Nulling the field
                    // afterward drops the cancelled job.
                    downloaderJob?.cancel()
                    downloaderJob = null
                    internalClearQueue()
                    notifier.context.notificationManager.cancel(-203)
                    stop()
                }
                mangaManager.downloader.run {
                    downloaderJob?.cancel()
                    downloaderJob = null
                    internalClearQueue()
                    notifier.context.cancelNotification(-201)
                    stop()
                }
            }
        }
        // Collects only the ids of tasks in DOWNLOADING status. LinkedHashSet keeps queue order
        // and drops duplicate ids.
        val taskIds = NovelDownloadQueueManager.state.value.tasks
            .filter { it.status == NovelQueuedDownloadStatus.DOWNLOADING }
            .mapTo(LinkedHashSet()) { it.taskId }
        val runtimeState = NovelDownloadQueueManager.runtimeState
        // The ids are added while holding the runtime state's monitor, so other code that
        // synchronizes on the same object sees the whole set at once.
        synchronized(runtimeState) {
            runtimeState.canceledTaskIds.addAll(taskIds)
        }
        // Runs outside the lock, after every id is already recorded as canceled.
        taskIds.forEach { runtimeState.cancelActiveDownload(it) }
        // Only the running tasks stay in the queue; they are cancelled through the runtime state
        NovelDownloadQueueManager._state.update { current ->
            val cleared = current.copy(tasks = current.tasks.filter { it.status == NovelQueuedDownloadStatus.DOWNLOADING })
            // pruneFailedTasks is applied to the already filtered list of downloading tasks.
            cleared.copy(tasks = pruneFailedTasks(cleared.tasks))
        }
        NovelDownloadQueueManager.scheduleNotifyQueueState()
    }
}
