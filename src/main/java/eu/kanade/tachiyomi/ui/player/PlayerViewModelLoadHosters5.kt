/*
 * Starts a hoster load for the player. It publishes one state per filtered hoster, optionally
 * plays a preselected video at once, then hands off to loadHosters53 to fetch every hoster's
 * videos. The AtomicBoolean is shared with that call, so setting it here stops the later automatic
 * pick from replacing the preselected video. If the fetch is cancelled, every hoster row is put
 * back to Idle before the cancellation propagates.
 */
package eu.kanade.tachiyomi.ui.player

import eu.kanade.tachiyomi.animesource.AnimeSource
import eu.kanade.tachiyomi.animesource.model.Hoster
import eu.kanade.tachiyomi.animesource.model.Video
import eu.kanade.tachiyomi.ui.player.controls.components.sheets.HosterState
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import logcat.LogPriority
import logcat.logcat

internal suspend fun PlayerViewModel.loadHosters5(
    scope: CoroutineScope,
    hosterIndex: Int,
    videoIndex: Int,
    filteredHosterList: List<Hoster>,
    hasFoundPreferredVideo: AtomicBoolean,
    source: AnimeSource,
    playbackPreferences: PlaybackSelectionPreferences,
) {
    // Builds the initial states in list order, so state indices match filteredHosterList. The lazy
    // check comes first, so a lazy hoster is Idle even when it already carries videos.
    _hosterState.update {
        filteredHosterList.map { hoster ->
            when {
                hoster.lazy ->
                    HosterState.Idle(
                        name = hoster.hosterName,
                        playerId = hoster.playerId,
                        playerLabel = hoster.playerLabel,
                        dubbingId = hoster.dubbingId,
                        dubbingLabel = hoster.dubbingLabel,
                        sortOrder = hoster.sortOrder,
                    )
                // A non-lazy hoster without a video list yet shows as Loading. One with a list
                // becomes Ready with every video queued.
                hoster.videoList == null ->
                    HosterState.Loading(
                        name = hoster.hosterName,
                        playerId = hoster.playerId,
                        playerLabel = hoster.playerLabel,
                        dubbingId = hoster.dubbingId,
                        dubbingLabel = hoster.dubbingLabel,
                        sortOrder = hoster.sortOrder,
                    )
                else ->
                    HosterState.Ready(
                        name = hoster.hosterName,
                        videoList = hoster.videoList!!,
                        videoState = List(hoster.videoList!!.size) { Video.State.QUEUE },
                        playerId = hoster.playerId,
                        playerLabel = hoster.playerLabel,
                        dubbingId = hoster.dubbingId,
                        dubbingLabel = hoster.dubbingLabel,
                        sortOrder = hoster.sortOrder,
                    )
            }
        }
    }

    // Negative indices mean there is no preselection. Both lookups use getOrNull, so an
    // out-of-range index, or a hoster with no video list, skips this step instead of throwing.
    if (hosterIndex >= 0 && videoIndex >= 0) {
        val videoToLoad = filteredHosterList
            .getOrNull(hosterIndex)
            ?.videoList
            ?.getOrNull(videoIndex)
        if (videoToLoad != null) {
            scope.logcat(LogPriority.VERBOSE) { "loadHosters: Using preselected video: ${videoToLoad.videoTitle}" }
            // The flag is set before loadVideo, so the compareAndSet in loadHosters53 fails and no
            // second video is picked.
            hasFoundPreferredVideo.set(true)
            loadVideo(
                source = source,
                video = videoToLoad,
                hosterIndex = hosterIndex,
                videoIndex = videoIndex,
            )
        }
    }

    try {
        loadHosters53(
            filteredHosterList = filteredHosterList,
            hasFoundPreferredVideo = hasFoundPreferredVideo,
            playbackPreferences = playbackPreferences,
            source = source,
            hosterIndex = hosterIndex,
        )
    } catch (error: CancellationException) {
        // Every row is reset to Idle, including rows already Ready, so no row is left showing
        // Loading after the cancel.
        _hosterState.update {
            filteredHosterList.map { hoster ->
                HosterState.Idle(
                    name = hoster.hosterName,
                    playerId = hoster.playerId,
                    playerLabel = hoster.playerLabel,
                    dubbingId = hoster.dubbingId,
                    dubbingLabel = hoster.dubbingLabel,
                    sortOrder = hoster.sortOrder,
                )
            }
        }
        // Rethrown so the calling coroutine still completes as cancelled.
        throw error
    }
}
