package eu.kanade.tachiyomi.ui.more

/** What the More menu's Downloads row reports about the download queue. */
sealed interface DownloadQueueState {
    /** Nothing queued. */
    data object Stopped : DownloadQueueState

    /** The queue holds [pending] downloads but is not running. */
    data class Paused(val pending: Int) : DownloadQueueState

    /** The queue is running with [pending] downloads left. */
    data class Downloading(val pending: Int) : DownloadQueueState
}
