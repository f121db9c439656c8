/*
 * Snapshot of the download queue whose counts are recomputed from tasks on every read, one pass
 * per count, so they always match the task statuses.
 */
package eu.kanade.tachiyomi.data.download.novel

/**
 * State holder for the novel download queue.
 */
data class NovelDownloadQueueState(
    val isRunning: Boolean,
    val waitingForNetwork: Boolean,
    val tasks: List<NovelQueuedDownload>,
) {
    val pendingCount: Int
        get() = tasks.count { it.status == NovelQueuedDownloadStatus.QUEUED }

    val activeCount: Int
        get() = tasks.count { it.status == NovelQueuedDownloadStatus.DOWNLOADING }

    val failedCount: Int
        get() = tasks.count { it.status == NovelQueuedDownloadStatus.FAILED }
}
