/*
 * Combines the device's network state with the Wi-Fi-only download preference into one download
 * network status, then pauses or restarts the novel download queue to match. Each input is seeded
 * with its current value through onStart, so a status is computed at once instead of waiting for
 * the first change. distinctUntilChanged passes on only real transitions, so repeated equal
 * statuses never re-pause or restart the queue.
 */
package eu.kanade.tachiyomi.data.download.novel

import eu.kanade.tachiyomi.data.download.DownloadNetworkStatus
import eu.kanade.tachiyomi.data.download.toDownloadNetworkStatus
import eu.kanade.tachiyomi.util.system.activeNetworkState
import eu.kanade.tachiyomi.util.system.networkStateFlow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onStart

// Watches connectivity and the Wi-Fi-only preference, pausing or resuming the novel download queue.
internal val ensureNetworkMonitorBlock: suspend CoroutineScope.() -> Unit = {
    val networkFlow = networkStateFlow(NovelDownloadQueueManager.application)
        .onStart { emit(NovelDownloadQueueManager.application.activeNetworkState()) }
    val wifiPreferenceFlow = NovelDownloadQueueManager.downloadPreferences.downloadOnlyOverWifi().changes()
        .onStart { emit(NovelDownloadQueueManager.downloadPreferences.downloadOnlyOverWifi().get()) }
    combine(networkFlow, wifiPreferenceFlow) { state, downloadOnlyOverWifi ->
        state.toDownloadNetworkStatus(downloadOnlyOverWifi)
    }
        .distinctUntilChanged()
        .collect { status ->
            when (status) {
                DownloadNetworkStatus.Available -> {
                    val current = NovelDownloadQueueManager.state.value
                    // Restarts only a queue paused for network that still has work; failed items
                    // count too, so pending 0, active 0, failed 2 sums to 2 and triggers
                    // startDownloads.
                    if (current.waitingForNetwork && (current.pendingCount + current.activeCount + current.failedCount) > 0) {
                        NovelDownloadQueueManager.startDownloads()
                    }
                }
                DownloadNetworkStatus.NoNetwork, DownloadNetworkStatus.NoWifi -> {
                    // The pause reason text is chosen from the status, telling NoNetwork apart
                    // from NoWifi.
                    NovelDownloadQueueManager.pauseForNetwork(NovelDownloadQueueManager.networkUnavailableReason(status))
                }
            }
        }
}
