/*
 * Loads the videos of one hoster and publishes the resulting state at that hoster's slot. When
 * every playback preference is at its default, it auto-plays the first video flagged preferred.
 * Calls that share the same AtomicBoolean let only one hoster claim the auto-play. A failed load
 * releases the claim so another hoster can try.
 */
package eu.kanade.tachiyomi.ui.player

import eu.kanade.tachiyomi.animesource.AnimeSource
import eu.kanade.tachiyomi.animesource.model.Hoster
import eu.kanade.tachiyomi.ui.player.controls.components.sheets.HosterState
import eu.kanade.tachiyomi.ui.player.loader.EpisodeLoader
import java.util.concurrent.atomic.AtomicBoolean

internal suspend fun PlayerViewModel.loadHosterState(source: AnimeSource, hoster: Hoster, hosterIdx: Int, playbackPreferences: PlaybackSelectionPreferences, hosterIndex: Int, hasFoundPreferredVideo: AtomicBoolean, ) {
    val hosterState = EpisodeLoader.loadHosterVideos(source, hoster, false)
    // The state is written before any auto-select check, so each hoster's result is shown whether
    // or not it plays.
    _hosterState.updateAt(hosterIdx, hosterState)

    if (hosterState is HosterState.Ready) {
        // This gives -1 when no video in the list is flagged preferred.
        val idx2 = hosterState.videoList.indexOfFirst { it.preferred }
        // This is true only for the AUTO player, all three dubbing fields blank and all three
        // quality fields set to "best".
        val autoSelect = playbackPreferences.preferredPlayer == PlaybackPlayerPreference.AUTO &&
                playbackPreferences.preferredDubbingCdn.isBlank() &&
                playbackPreferences.preferredDubbingKodik.isBlank() &&
                playbackPreferences.preferredDubbingParlorate.isBlank() &&
                playbackPreferences.preferredQualityCdn == "best" &&
                playbackPreferences.preferredQualityKodik == "best" &&
                playbackPreferences.preferredQualityParlorate == "best"

        if (autoSelect && idx2 != -1) {

            // Any hosterIndex other than -1 ends the call without auto-loading.
            if (hosterIndex != -1)
                return
            if (hasFoundPreferredVideo.compareAndSet(false, true)) {

                // If some video is already selected, the claim stays taken and nothing is loaded.
                if (selectedHosterVideoIndex.value != Pair<Int, Int>(-1, -1)) {

                    return
                }
                val videoSucceeded = loadVideo(source, hosterState.videoList[idx2], hosterIdx, idx2)
                if (!videoSucceeded) {
                    // This reopens the claim so that a later hoster's preferred video can still be
                    // auto-loaded.
                    hasFoundPreferredVideo.set(false)
                }
            }
        }
    }
}
