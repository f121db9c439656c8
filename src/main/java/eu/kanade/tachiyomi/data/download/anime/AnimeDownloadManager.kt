package eu.kanade.tachiyomi.data.download.anime

import android.content.Context
import eu.kanade.tachiyomi.animesource.AnimeSource
import eu.kanade.tachiyomi.data.download.anime.model.AnimeDownload
import eu.kanade.tachiyomi.network.NetworkHelper
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.items.episode.model.Episode
import tachiyomi.domain.source.anime.service.AnimeSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File

/**
 * The anime episodes downloaded on the device: each episode is a folder holding its video under
 * `downloads/animes/<source>/<anime title>/<episode>`.
 */
class AnimeDownloadManager(context: Context) {

    private val rootDir = File(context.filesDir, "downloads/animes")

    val downloader = AnimeDownloader(context, this, Injekt.get<NetworkHelper>().client)

    /** Bumped whenever an episode folder appears or goes, so the screens read the disk again. */
    private val _changes = MutableStateFlow(0L)
    val changes: StateFlow<Long> = _changes.asStateFlow()

    val queueState: StateFlow<List<AnimeDownload>> get() = downloader.queueState

    /** The queue again whenever a download in it changes its state or progress. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val queueStatusFlow: Flow<List<AnimeDownload>> = queueState.flatMapLatest { queue ->
        if (queue.isEmpty()) {
            flowOf(queue)
        } else {
            combine(queue.flatMap { listOf<Flow<Any>>(it.statusFlow, it.progressFlow) }) { queue }
        }
    }

    fun getEpisodeDir(episodeName: String, episodeScanlator: String?, animeTitle: String, sourceId: Long): File {
        val episodeDirName = listOfNotNull(episodeScanlator?.takeIf { it.isNotBlank() }, episodeName).joinToString("_")
        return File(File(File(rootDir, sourceId.toString()), animeTitle.safeName()), episodeDirName.safeName())
    }

    /** The saved video of the episode, or null when it is not on the device. */
    fun getDownloadedVideo(episodeName: String, episodeScanlator: String?, animeTitle: String, sourceId: Long): File? =
        getEpisodeDir(episodeName, episodeScanlator, animeTitle, sourceId).listFiles()?.firstOrNull { it.isFile && it.length() > 0 }

    fun isEpisodeDownloaded(episodeName: String, episodeScanlator: String?, animeTitle: String, sourceId: Long): Boolean =
        getDownloadedVideo(episodeName, episodeScanlator, animeTitle, sourceId) != null

    /** Queues the episodes that are not on the device yet. */
    fun downloadEpisodes(source: AnimeSource, anime: Anime, episodes: List<Episode>) {
        val missing = episodes.filterNot { isEpisodeDownloaded(it.name, it.scanlator, anime.title, anime.source) }
        if (missing.isNotEmpty()) downloader.queueEpisodes(missing.map { AnimeDownload(source, anime, it) })
    }

    /** Queues the episodes from the anime's source (none when it is not installed); [autoStart] starts the downloader. */
    fun downloadEpisodes(anime: Anime, episodes: List<Episode>, autoStart: Boolean) {
        val source = Injekt.get<AnimeSourceManager>().get(anime.source) ?: return
        downloadEpisodes(source, anime, episodes)
        if (autoStart) startDownloads()
    }

    fun getQueuedDownloadOrNull(episodeId: Long): AnimeDownload? = queueState.value.find { it.episode.id == episodeId }

    fun cancelQueuedDownloads(downloads: List<AnimeDownload>) {
        downloader.removeFromQueue(downloads.map { it.episode.id })
        notifyChanged()
    }

    /** Drops the episodes from the queue and their folders from the device. */
    fun deleteEpisodes(episodes: List<Episode>, anime: Anime) {
        downloader.removeFromQueue(episodes.map { it.id })
        episodes.forEach { getEpisodeDir(it.name, it.scanlator, anime.title, anime.source).deleteRecursively() }
        notifyChanged()
    }

    fun startDownloads() = downloader.start()

    fun notifyChanged() = _changes.update { it + 1 }

    private fun String.safeName() = replace(Regex("[/\\\\:*?\"<>|]"), "_").trim()
}
