/*
 * Runs one background coroutine that takes the first download marked QUEUE from a state-flow list,
 * saves it and repeats until nothing waits. Callers change the list through queueEpisodes,
 * removeFromQueue and internalClearQueue. A running download notices removal by looking for its
 * own object in the list between reads, and notices pause or stop through coroutine cancellation.
 * Each attempt writes into a sibling temporary folder that is renamed over the episode folder only
 * at the end, then the manager's change counter is bumped.
 */
package eu.kanade.tachiyomi.data.download.anime

import android.content.Context
import eu.kanade.tachiyomi.animesource.model.SEpisode
import eu.kanade.tachiyomi.data.download.anime.model.AnimeDownload
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logcat.LogPriority
import logcat.logcat
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Saves queued episodes one after another: the episode's first video from its source, streamed
 * into a temporary file that becomes the episode's video once complete. A failed episode stays in
 * the queue marked [AnimeDownload.State.ERROR].
 */
class AnimeDownloader(
    val context: Context,
    private val provider: AnimeDownloadManager,
    private val client: OkHttpClient,
) {
    /**
     * SupervisorJob keeps the scope usable after a job in it fails or is cancelled; the IO
     * dispatcher carries the blocking network and file calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    var downloaderJob: Job? = null

    val notifier by lazy { AnimeDownloadNotifier(context) }

    /** Downloads finished since the app started (the download engine card's "done"). */
    private val _completedCount = MutableStateFlow(0)
    val completedCount: StateFlow<Int> = _completedCount.asStateFlow()

    private val _queueState = MutableStateFlow<List<AnimeDownload>>(emptyList())
    val queueState: StateFlow<List<AnimeDownload>> = _queueState.asStateFlow()

    /**
     * False with no job or a cancelled one, since cancel() turns isActive off at once.
     */
    val isRunning: Boolean get() = downloaderJob?.isActive == true

    /** Queues the episodes not queued yet (a failed one is queued again) and starts the queue. */
    fun queueEpisodes(downloads: List<AnimeDownload>) {
        val ids = downloads.mapTo(HashSet()) { it.episode.id }
        // Example: queue [A failed, B waiting] plus new [A2, B2, C] drops the failed A and keeps
        // B, giving [B, A2, C]; B2 is skipped because B is already there.
        _queueState.update { queue ->
            val kept = queue.filterNot { it.status == AnimeDownload.State.ERROR && it.episode.id in ids }
            kept + downloads.filter { d -> kept.none { it.episode.id == d.episode.id } }
        }
        start()
    }

    /** Takes the downloads out of the queue; one being saved stops and leaves nothing behind. */
    fun removeFromQueue(episodeIds: Collection<Long>) {
        // Only edits the list; a download in progress stops at its next isQueued check and deletes
        // its temporary folder.
        _queueState.update { queue -> queue.filterNot { it.episode.id in episodeIds } }
    }

    fun internalClearQueue() = _queueState.update { emptyList() }

    /** Stops the running download; it goes back to waiting in the queue. */
    fun pause() {
        // Cancellation is asynchronous, so statuses are reset here at once; the cancelled download
        // also sets QUEUE in its catch block.
        downloaderJob?.cancel()
        queueState.value.filter { it.status == AnimeDownload.State.DOWNLOADING }.forEach { it.status = AnimeDownload.State.QUEUE }
    }

    fun stop() {
        downloaderJob?.cancel()
        // Lets start() launch a new loop before the cancelled one has finished unwinding.
        downloaderJob = null
    }

    /**
     * Shares its lock with the loop's pick step, so either the loop sees an entry queued just
     * before this call, or it has already cleared downloaderJob and this call launches a new loop.
     */
    @Synchronized
    fun start() {
        if (isRunning) return
        downloaderJob = scope.launch {
            while (true) {
                // With nothing waiting, the loop clears downloaderJob only if it still points at
                // its own job, so a job launched later by start() stays recorded.
                val next = synchronized(this@AnimeDownloader) {
                    queueState.value.firstOrNull { it.status == AnimeDownload.State.QUEUE }
                        ?: run { if (downloaderJob === coroutineContext[Job]) downloaderJob = null; null }
                } ?: break
                // Failures are caught inside download, so the loop moves on; only cancellation
                // ends it.
                download(next)
            }
        }
    }

    private suspend fun download(download: AnimeDownload) {
        download.status = AnimeDownload.State.DOWNLOADING
        val episode = download.episode
        val anime = download.anime
        val episodeDir = provider.getEpisodeDir(episode.name, episode.scanlator, anime.title, anime.source)
        val tmpDir = File(episodeDir.parentFile, episodeDir.name + "_tmp")
        try {
            val sEpisode = SEpisode.create().apply {
                url = episode.url
                name = episode.name
                episode_number = episode.episodeNumber.toFloat()
                scanlator = episode.scanlator
            }
            // Hosters are tried by ascending sortOrder, each giving its own videoList or, when
            // that is null, one fetched from the source; the first video of the first hoster that
            // has one is used.
            val video = download.source.getHosterList(sEpisode).sortedBy { it.sortOrder }
                .firstNotNullOfOrNull { (it.videoList ?: download.source.getVideoList(it)).firstOrNull() }
                ?: error("No videos found")
            tmpDir.deleteRecursively()
            tmpDir.mkdirs()
            client.newCall(Request.Builder().url(video.videoUrl).build()).execute().use { response ->
                if (!response.isSuccessful) error("HTTP ${response.code} for ${video.videoUrl}")
                val body = response.body
                // Example: video/webm gives video.webm; no content type or a blank subtype gives
                // mp4.
                val ext = body.contentType()?.subtype?.takeIf { it.isNotBlank() } ?: "mp4"
                val total = body.contentLength()
                File(tmpDir, "video.$ext").outputStream().use { out ->
                    val input = body.byteStream()
                    val buffer = ByteArray(64 * 1024)
                    var saved = 0L
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        // Checked per 64 KiB chunk, so pause or stop takes effect within one read,
                        // and a removed download returns from download without renaming.
                        currentCoroutineContext().ensureActive()
                        if (!isQueued(download)) {
                            tmpDir.deleteRecursively()
                            return
                        }
                        out.write(buffer, 0, read)
                        saved += read
                        // Skipped when contentLength() is -1 (unknown). Example: 32 MiB of 128 MiB
                        // gives 25.
                        if (total > 0) download.progress = (saved * 100 / total).toInt()
                    }
                }
            }
            // Checked again in case the removal came after the last in-loop check.
            if (!isQueued(download)) {
                tmpDir.deleteRecursively()
                return
            }
            currentCoroutineContext().ensureActive()
            // Any older copy is deleted only after the new video is fully written.
            episodeDir.deleteRecursively()
            if (!tmpDir.renameTo(episodeDir)) error("Could not save ${episodeDir.name}")
            download.status = AnimeDownload.State.DOWNLOADED
            removeFromQueue(listOf(episode.id))
            _completedCount.update { it + 1 }
        } catch (e: CancellationException) {
            tmpDir.deleteRecursively()
            download.status = AnimeDownload.State.QUEUE
            throw e
        } catch (e: Exception) {
            logcat(LogPriority.ERROR) { "Download of ${episode.name} failed: $e" }
            tmpDir.deleteRecursively()
            download.error = e.message ?: e.toString()
            download.status = AnimeDownload.State.ERROR
        }
        // Reached after success or failure, not after cancellation or the early returns.
        provider.notifyChanged()
    }

    private fun isQueued(download: AnimeDownload) = queueState.value.any { it === download }
}
