/*
 * Runs one background coroutine that takes the first chapter marked QUEUE from a state-flow list,
 * saves it and repeats until nothing waits. Pages are fetched in order into a sibling temporary
 * folder that replaces the chapter folder only once every page is in. Pause and stop arrive as
 * cancellation, and removal from the list is noticed before each page; both drop the temporary
 * folder.
 */
package eu.kanade.tachiyomi.data.download.manga

import android.content.Context
import eu.kanade.tachiyomi.data.database.models.manga.toDbChapter
import eu.kanade.tachiyomi.data.download.manga.model.MangaDownload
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
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import logcat.LogPriority
import logcat.logcat
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Saves queued chapters one after another: the page list from the chapter's source, then each
 * page image into a temporary folder that becomes the chapter's folder once every page is in.
 * A failed chapter stays in the queue marked [MangaDownload.State.ERROR].
 */
class MangaDownloader(
    val context: Context,
    private val provider: MangaDownloadManager,
    private val client: OkHttpClient,
) {
    /**
     * SupervisorJob keeps the scope usable after a job fails or is cancelled; IO carries the
     * blocking calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    var downloaderJob: Job? = null

    val notifier by lazy { MangaDownloadNotifier(context) }

    /** Downloads finished since the app started (the download engine card's "done"). */
    private val _completedCount = MutableStateFlow(0)
    val completedCount: StateFlow<Int> = _completedCount.asStateFlow()

    private val _queueState = MutableStateFlow<List<MangaDownload>>(emptyList())
    val queueState: StateFlow<List<MangaDownload>> = _queueState.asStateFlow()

    /**
     * False with no job or a cancelled one, since cancel() turns isActive off at once.
     */
    val isRunning: Boolean get() = downloaderJob?.isActive == true

    /** Queues the chapters not queued yet (a failed one is queued again) and starts the queue. */
    fun queueChapters(downloads: List<MangaDownload>) {
        val ids = downloads.mapTo(HashSet()) { it.chapter.id }
        _queueState.update { queue ->
            val kept = queue.filterNot { it.status == MangaDownload.State.ERROR && it.chapter.id in ids }
            // Example: queue [A failed, B waiting] plus [A2, B2, C] gives [B, A2, C].
            kept + downloads.filter { d -> kept.none { it.chapter.id == d.chapter.id } }
        }
        start()
    }

    /** Takes the downloads out of the queue; one being saved stops and leaves nothing behind. */
    fun removeFromQueue(chapterIds: Collection<Long>) {
        // A running chapter stops before its next page once its object is gone from the list.
        _queueState.update { queue -> queue.filterNot { it.chapter.id in chapterIds } }
    }

    fun internalClearQueue() = _queueState.update { emptyList() }

    /** Stops the running download; it goes back to waiting in the queue. */
    fun pause() {
        // Statuses are reset here at once; the cancelled download also sets QUEUE when the
        // cancellation reaches it.
        downloaderJob?.cancel()
        queueState.value.filter { it.status == MangaDownload.State.DOWNLOADING }.forEach { it.status = MangaDownload.State.QUEUE }
    }

    fun stop() {
        downloaderJob?.cancel()
        downloaderJob = null
    }

    /**
     * Same lock as the loop's pick step, so a newly queued chapter is either seen by the ending
     * loop or starts a new one.
     */
    @Synchronized
    fun start() {
        if (isRunning) return
        downloaderJob = scope.launch {
            while (true) {
                val next = synchronized(this@MangaDownloader) {
                    queueState.value.firstOrNull { it.status == MangaDownload.State.QUEUE }
                        ?: run {
                            // Clears the reference only if it is still this coroutine's job, so a
                            // newer job stays recorded.
                            if (downloaderJob === coroutineContext.job) downloaderJob = null
                            null
                        }
                } ?: break
                download(next)
            }
        }
    }

    private suspend fun download(download: MangaDownload) {
        download.status = MangaDownload.State.DOWNLOADING
        val chapter = download.chapter
        val manga = download.manga
        val chapterDir = provider.getChapterDir(chapter.name, chapter.scanlator, manga.title, manga.source)
        val tmpDir = File(chapterDir.parentFile, chapterDir.name + "_tmp")
        try {
            // An empty page list, or a page below without an imageUrl, fails the whole chapter.
            val pages = download.source.getPageList(chapter.toDbChapter())
            if (pages.isEmpty()) error("No pages found")
            tmpDir.deleteRecursively()
            tmpDir.mkdirs()
            // Cancellation and removal are checked before each page, so the page in flight
            // finishes first.
            pages.forEachIndexed { index, page ->
                currentCoroutineContext().ensureActive()
                if (!isQueued(download)) {
                    tmpDir.deleteRecursively()
                    return
                }
                val imageUrl = page.imageUrl ?: error("No image for page ${page.number}")
                client.newCall(Request.Builder().url(imageUrl).build()).execute().use { response ->
                    if (!response.isSuccessful) error("HTTP ${response.code} for $imageUrl")
                    val ext = response.body.contentType()?.subtype?.takeIf { it.isNotBlank() } ?: "jpg"
                    // Example: the first page of type image/png is saved as 001.png; %03d is a
                    // minimum width, so page 1000 is 1000.
                    File(tmpDir, "%03d.%s".format(index + 1, ext)).outputStream().use { response.body.byteStream().copyTo(it) }
                }
                // Example: 3 of 7 pages gives 42.
                download.progress = (index + 1) * 100 / pages.size
            }
            // Checked again in case the removal came after the last page's check.
            if (!isQueued(download)) {
                tmpDir.deleteRecursively()
                return
            }
            currentCoroutineContext().ensureActive()
            // Any older copy is deleted only after every page is written.
            chapterDir.deleteRecursively()
            if (!tmpDir.renameTo(chapterDir)) error("Could not save ${chapterDir.name}")
            download.status = MangaDownload.State.DOWNLOADED
            removeFromQueue(listOf(chapter.id))
            _completedCount.update { it + 1 }
        } catch (e: CancellationException) {
            tmpDir.deleteRecursively()
            download.status = MangaDownload.State.QUEUE
            throw e
        } catch (e: Exception) {
            logcat(LogPriority.ERROR) { "Download of ${chapter.name} failed: $e" }
            tmpDir.deleteRecursively()
            download.error = e.message ?: e.toString()
            download.status = MangaDownload.State.ERROR
        }
        // Reached after success or failure, not after cancellation or the early returns.
        provider.notifyChanged()
    }

    /**
     * Reference check: a new MangaDownload for the same chapter does not count.
     */
    private fun isQueued(download: MangaDownload) = queueState.value.any { it === download }
}
