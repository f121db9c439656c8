package eu.kanade.tachiyomi.ui.player

import android.content.Intent
import android.net.Uri
import eu.kanade.tachiyomi.animesource.model.Video
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.items.episode.model.Episode
import tachiyomi.domain.items.episode.repository.EpisodeRepository
import uy.kohesive.injekt.injectLazy

/**
 * Hands an episode's video to an outside player app: [initAnime] prepares the anime and episode
 * that were asked for, [getExternalIntent] builds the intent that plays the chosen video there.
 */
class ExternalIntents {

    private val animeRepository: AnimeRepository by injectLazy()
    private val episodeRepository: EpisodeRepository by injectLazy()

    lateinit var anime: Anime
    lateinit var episode: Episode

    /** Loads the anime and episode with these ids. */
    suspend fun initAnime(animeId: Long, episodeId: Long) {
        anime = animeRepository.getAnimeById(animeId)
        episode = episodeRepository.getEpisodeById(episodeId)
            ?: throw IllegalStateException("No episode $episodeId")
    }

    /** A chooser of the apps that play [video], from [startSeconds], under the anime's and episode's title. */
    fun getExternalIntent(video: Video, startSeconds: Double): Intent {
        val external = Intent(Intent.ACTION_VIEW)
            .setDataAndType(Uri.parse(video.videoUrl), "video/*")
            .putExtra("title", "${anime.title} - ${episode.name}")
            .putExtra("position", (startSeconds * 1000).toInt())
        return Intent.createChooser(external, null)
    }

    companion object {
        val externalIntents: ExternalIntents by injectLazy()
    }
}
