/*
 * Builds a tracking summary: how many tracks belong to logged-in trackers, and whether any tracker
 * is logged in.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.tachiyomi.data.track.Tracker
import tachiyomi.domain.track.novel.model.NovelTrack

private suspend fun observeTrackersSummary(
    tracks: List<NovelTrack>,
    loginTrackers: List<Tracker>,
): NovelTrackingSummary {
    // A set makes each track's membership check fast.
    val loginTrackerIds = loginTrackers
        .asSequence()
        .map { it.id }
        .toSet()
    // For tracks with tracker ids 1, 2 and 5 and logged-in trackers 1 and 2, the count is 2.
    return NovelTrackingSummary(
        trackingCount = tracks.count { loginTrackerIds.contains(it.trackerId) },
        hasLoggedInTrackers = loginTrackerIds.isNotEmpty(),
    )
}
