/*
 * Combines the novel's tracks with the logged-in novel trackers into two values and copies both
 * into the success state. The first value counts tracks whose tracker is logged in, and the second
 * says whether any tracker is logged in. Collection follows the model's lifecycle and skips
 * repeated pairs.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import logcat.LogPriority
import tachiyomi.core.common.util.system.logcat

/**
 * Keeps the tracking info of the novel in the success state up to date with its tracks
 * and the logged in novel trackers.
 */
internal class ObserveNovelTrackers(private val model: NovelScreenModel) {
    suspend fun run(): Unit = model.run {
        // Errors from the track flow are logged here instead of reaching the collector.
        combine(
            getTracks.trackRepository.getTracksByNovelIdAsFlow(novelId).catch { error ->
                logcat(LogPriority.ERROR, error)
            },
            trackerManager.loggedInNovelTrackersFlow(),
        ) { novelTracks, loggedInTrackers ->
            val loggedInTrackerIds = loggedInTrackers.mapTo(HashSet()) { it.id }
            // For example, tracks for trackers 1, 2 and 5 with trackers 1 and 2 logged in give (2,
            // true).
            novelTracks.count { it.trackerId in loggedInTrackerIds } to loggedInTrackers.isNotEmpty()
        }
            .flowWithLifecycle(lifecycle)
            .distinctUntilChanged()
            .collectLatest { (trackingCount, hasLoggedInTrackers) ->
                updateSuccessState {
                    it.copy(trackingCount = trackingCount, hasLoggedInTrackers = hasLoggedInTrackers)
                }
            }
    }
}
