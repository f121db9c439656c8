package eu.kanade.tachiyomi.ui.player.loader

import android.net.Uri
import eu.kanade.tachiyomi.animesource.AnimeSource
import eu.kanade.tachiyomi.data.download.anime.AnimeDownloadManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import eu.kanade.tachiyomi.animesource.model.Hoster
import eu.kanade.tachiyomi.animesource.model.SEpisode
import eu.kanade.tachiyomi.animesource.model.Video
import eu.kanade.tachiyomi.ui.player.controls.components.sheets.HosterState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logcat.LogPriority
import logcat.logcat
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.items.episode.model.Episode

/** Gets an episode's hosters, and a hoster's videos, from the anime's source. */
object EpisodeLoader {

    /** The name of the one hoster a downloaded episode has: its video on the device. */
    const val DOWNLOADED_HOSTER = "Downloaded"

    /**
     * The episode's hosters in the source's order ([Hoster.sortOrder], then as listed); a downloaded
     * episode plays its saved video instead, without asking the source.
     */
    suspend fun getHosters(episode: Episode, anime: Anime, source: AnimeSource): List<Hoster> =
        withContext(Dispatchers.IO) {
            Injekt.get<AnimeDownloadManager>().getDownloadedVideo(episode.name, episode.scanlator, anime.title, anime.source)?.let {
                return@withContext listOf(Hoster(hosterName = DOWNLOADED_HOSTER, videoList = listOf(Video(Uri.fromFile(it).toString(), DOWNLOADED_HOSTER))))
            }
            val sEpisode = SEpisode.create().apply {
                url = episode.url
                name = episode.name
                episode_number = episode.episodeNumber.toFloat()
                scanlator = episode.scanlator
                date_upload = episode.dateUpload
            }
            source.getHosterList(sEpisode).sortedBy { it.sortOrder }
        }

    /**
     * The hoster's row once its videos are known: Ready with them (each queued), or Error when the
     * source fails or gives none. [force] asks the source again even when the hoster brought a list.
     */
    suspend fun loadHosterVideos(source: AnimeSource, hoster: Hoster, force: Boolean): HosterState {
        val videos = try {
            withContext(Dispatchers.IO) {
                hoster.videoList.takeUnless { force || it == null } ?: source.getVideoList(hoster)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logcat(LogPriority.WARN) { "Hoster ${hoster.hosterName} failed: ${e.message}" }
            null
        }
        if (videos.isNullOrEmpty()) {
            return HosterState.Error(
                hoster.hosterName, hoster.playerId, hoster.playerLabel, hoster.dubbingId, hoster.dubbingLabel, hoster.sortOrder,
            )
        }
        return HosterState.Ready(
            name = hoster.hosterName,
            videoList = videos,
            videoState = List(videos.size) { Video.State.QUEUE },
            playerId = hoster.playerId,
            playerLabel = hoster.playerLabel,
            dubbingId = hoster.dubbingId,
            dubbingLabel = hoster.dubbingLabel,
            sortOrder = hoster.sortOrder,
        )
    }
}
