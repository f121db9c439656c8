/*
 * Runs the manager's processing loop and, whether it returns, throws or is cancelled, clears
 * workerRunning under the runtime state lock.
 */
package eu.kanade.tachiyomi.data.download.novel

import kotlinx.coroutines.CoroutineScope
import logcat.LogPriority
import logcat.logcat

internal suspend fun startNovelQueueWorker(scope: CoroutineScope) {
    try {
        NovelDownloadQueueManager.processLoop()
    } finally {
        synchronized(NovelDownloadQueueManager.runtimeState) {
            NovelDownloadQueueManager.runtimeState.workerRunning = false
        }
        scope.logcat(LogPriority.VERBOSE) { "Novel queue worker stopped" }
    }
}
