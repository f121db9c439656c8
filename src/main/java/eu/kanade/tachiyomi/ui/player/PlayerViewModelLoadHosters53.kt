/*
 * Fetches the videos of all filtered hosters in parallel and, when no video was chosen yet, picks
 * one and starts it. Selection runs in three tiers over the Ready hoster states:
 * PlaybackSelectionResolver, then a name-and-quality match built from the CDN and Kodik
 * preferences, then HosterLoader.selectBestVideo. Each later tier runs only while the hoster index
 * is still -1. If all three fail, an exception carrying a localized "no available videos" string
 * is thrown.
 */
package eu.kanade.tachiyomi.ui.player

import eu.kanade.tachiyomi.animesource.AnimeSource
import eu.kanade.tachiyomi.animesource.model.Hoster
import eu.kanade.tachiyomi.ui.player.controls.components.sheets.HosterState
import eu.kanade.tachiyomi.ui.player.loader.HosterLoader
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import logcat.LogPriority
import logcat.logcat
import tachiyomi.i18n.aniyomi.AYMR

internal suspend fun PlayerViewModel.loadHosters53(
    filteredHosterList: List<Hoster>,
    hasFoundPreferredVideo: AtomicBoolean,
    playbackPreferences: PlaybackSelectionPreferences,
    source: AnimeSource,
    hosterIndex: Int,
) {
    // coroutineScope makes this call wait for every child. A failure in one async cancels its
    // siblings and is rethrown from awaitAll.
    coroutineScope {
        filteredHosterList
            .mapIndexed { index, hoster ->
                async {
                    // index is the hoster's position in filteredHosterList, which matches the
                    // state slot loadHosters5 gave it.
                    loadHosterVideos(
                        source = source,
                        hoster = hoster,
                        index = index,
                        playbackPreferences = playbackPreferences,
                        preselectedHosterIndex = hosterIndex,
                        hasFoundPreferredVideo = hasFoundPreferredVideo,
                    )
                }
            }
            .awaitAll()

        // Atomically claims the selection. It proceeds only if the flag was still false, and
        // setting it stops any other holder of the flag from selecting too.
        if (hasFoundPreferredVideo.compareAndSet(false, true)) {
            val states = hosterState.value
            // The resolver sees only Ready hosters, so its index is relative to that shorter list,
            // and readyIndices maps it back. For example, states [Loading, Ready, Ready] with
            // resolved index 1 give hoster 2.
            val readyIndices = states.indices.filter { states[it] is HosterState.Ready }
            val currentHosters = states.mapNotNull {
                (it as? HosterState.Ready)?.let { ready ->
                    Hoster(
                        hosterName = ready.name,
                        videoList = ready.videoList,
                        playerId = ready.playerId,
                        playerLabel = ready.playerLabel,
                        dubbingId = ready.dubbingId,
                        dubbingLabel = ready.dubbingLabel,
                        sortOrder = ready.sortOrder,
                    )
                }
            }

            val resolved = PlaybackSelectionResolver.resolve(currentHosters, playbackPreferences)

            var (hoster, video) = if (resolved is PlaybackSelection.Selected) {
                readyIndices[resolved.hosterIndex] to resolved.videoIndex
            } else {
                -1 to -1
            }
            logcat(LogPriority.VERBOSE) { "loadHosters: playback resolver returned hosterIdx=$hoster, videoIdx=$video" }

            if (hoster == -1) {
                // Fallback: CDN-specific selection by preferred dubbing and quality
                val preferredDubbingCdn = playbackPreferences.preferredDubbingCdn
                    .ifBlank { playbackPreferences.preferredDubbingKodik }
                // The Kodik quality applies when the dubbing came from the Kodik preference, which
                // includes the case where both dubbing preferences are equal.
                val rawPreferredQuality = if (preferredDubbingCdn == playbackPreferences.preferredDubbingKodik) {
                    playbackPreferences.preferredQualityKodik
                } else {
                    playbackPreferences.preferredQualityCdn
                }
                val current = hosterState.value

                val fallback = if (preferredDubbingCdn.isBlank()) {
                    -1 to -1
                } else {
                    // The list order doubles as a rank, because indexOfFirst returns the first
                    // listed quality a title contains.
                    val qualityOrder = listOf("1080p", "720p", "480p", "360p")
                    // Inside the lambda, hosterIndex and hosterState are its own parameters and
                    // shadow the function argument and the property. On equal scores minByOrNull
                    // keeps the first triple, so the earliest hoster and then the earliest video
                    // wins. No candidates yield -1 to -1.
                    current
                        .flatMapIndexed { hosterIndex, hosterState ->
                            if (hosterState !is HosterState.Ready) {
                                emptyList<Triple<Int, Int, Int>>()
                            } else {
                                hosterState.videoList
                                    .mapIndexedNotNull { videoIndex, videoItem ->
                                        if (!hosterState.name.equals(preferredDubbingCdn, ignoreCase = true)) {
                                            return@mapIndexedNotNull null
                                        }
                                        val title = videoItem.videoTitle.lowercase()
                                        // Lower score is better; 999 when no known quality matches
                                        val qualityScore = if (rawPreferredQuality.equals("best", ignoreCase = true)) {
                                            val index = qualityOrder.indexOfFirst { title.contains(it.lowercase()) }
                                            if (index == -1) 999 else index
                                        } else if (title.contains(rawPreferredQuality.lowercase())) {
                                            0
                                        } else {
                                            val index = qualityOrder.indexOfFirst { title.contains(it.lowercase()) }
                                            if (index == -1) 999 else (index + 1)
                                        }
                                        Triple(hosterIndex, videoIndex, qualityScore)
                                    }
                            }
                        }
                        .minByOrNull { it.third }
                        ?.let { it.first to it.second }
                        ?: (-1 to -1)
                }
                hoster = fallback.first
                video = fallback.second
            }

            // This last tier runs only when neither the resolver nor the dubbing match produced an
            // index.
            if (hoster == -1) {
                val current = hosterState.value
                val best = HosterLoader.selectBestVideo(current)
                hoster = best.first
                video = best.second
                logcat(LogPriority.VERBOSE) {
                    "loadHosters: Using selectBestVideo fallback: hosterIdx=$hoster, videoIdx=$video"
                }
            }

            // The exception leaves coroutineScope for the caller of loadHosters5. It is not a
            // CancellationException, so the hoster states are not reset to Idle.
            if (hoster == -1) {
                logcat(LogPriority.VERBOSE) {
                    "loadHosters: no playable hoster after resolver and fallback checks; hosters=${hosterState.value.size}"
                }
                throw PlayerViewModel.ExceptionWithStringResource(
                    "No available videos",
                    AYMR.strings.no_available_videos,
                )
            }

            // hoster and video index into the hoster state list, whose chosen slot must be Ready
            // for this cast to succeed.
            val readyHoster = hosterState.value[hoster] as HosterState.Ready
            val selectedVideo = readyHoster.videoList[video]
            loadVideo(
                source = source,
                video = selectedVideo,
                hosterIndex = hoster,
                videoIndex = video,
            )
        }
    }
}
