/*
 * Mutable bookkeeping for the queue worker; its two methods lock this instance, so the active job
 * and task id are checked and changed together.
 */
package eu.kanade.tachiyomi.data.download.novel

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

class NovelDownloadQueueRuntimeState {
    var workerRunning = false

    var nextTaskId = 0L

    var activeDownloadJob: Job? = null

    var activeDownloadTaskId: Long? = null

    val canceledTaskIds = mutableSetOf<Long>()

    @Synchronized
    fun cancelActiveDownload(taskId: Long) {
        if (activeDownloadTaskId == taskId) {
            activeDownloadJob?.cancel()
        }
    }

    @Synchronized
    fun clearActiveDownload(taskId: Long, job: Deferred<*>) {
        // The job identity check stops a finished download from clearing the slot of a newer one.
        if (activeDownloadTaskId == taskId && activeDownloadJob === job) {
            activeDownloadTaskId = null
            activeDownloadJob = null
        }
    }
}
