package eu.kanade.tachiyomi.data.download.novel

import android.app.Application
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logcat.LogPriority
import logcat.logcat
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Downloads novel chapters: the chapter text from the novel's source is saved as
 * `<root>/<source id>/<novel id>/<chapter id>.html`. Chapters wait in a queue that is kept in
 * `<root>/queue.txt` (one "novelId chapterId" a line) while they are pending, so a queue left by a
 * stopped app is picked up again on the next start. One chapter is fetched at a time.
 */
class NovelDownloadManager(
    private val rootDir: File = File(Injekt.get<Application>().filesDir, "downloads/novels"),
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var worker: Job? = null

    private val _queue = MutableStateFlow<List<NovelQueuedDownload>>(emptyList())
    val queue: StateFlow<List<NovelQueuedDownload>> = _queue.asStateFlow()

    private val _changes = MutableSharedFlow<NovelDownloadCacheEvent>(extraBufferCapacity = 64)
    val changes: SharedFlow<NovelDownloadCacheEvent> = _changes

    private val queueFile get() = File(rootDir, "queue.txt")

    init {
        restoreQueue()
    }

    fun getChapterFile(novel: Novel, chapter: NovelChapter): File =
        File(File(File(rootDir, novel.source.toString()), novel.id.toString()), "${chapter.id}.html")

    fun isChapterDownloaded(novel: Novel, chapter: NovelChapter): Boolean = getChapterFile(novel, chapter).exists()

    /** The saved text of a downloaded chapter, or null when it is not downloaded. */
    fun getChapterText(novel: Novel, chapter: NovelChapter): String? =
        getChapterFile(novel, chapter).takeIf { it.exists() }?.readText()

    fun queuedChapterIds(novelId: Long): Set<Long> =
        _queue.value.filter { it.novel.id == novelId }.mapTo(mutableSetOf()) { it.chapter.id }

    /** Queues the chapters that are neither downloaded nor queued yet, then starts the worker. */
    @Synchronized
    fun downloadChapters(novel: Novel, chapters: List<NovelChapter>) {
        val queued = _queue.value.mapTo(mutableSetOf()) { it.chapter.id }
        val added = chapters.filter { it.id !in queued && !isChapterDownloaded(novel, it) }
            .map { NovelQueuedDownload(novel, it) }
        if (added.isEmpty()) return
        _queue.update { it + added }
        saveQueue()
        startDownloads()
    }

    /** Takes a chapter out of the queue (a chapter being fetched is dropped once its fetch ends). */
    @Synchronized
    fun cancel(novelId: Long, chapterId: Long) {
        _queue.update { list -> list.filterNot { it.novel.id == novelId && it.chapter.id == chapterId } }
        saveQueue()
    }

    fun deleteChapter(novel: Novel, chapter: NovelChapter) {
        if (getChapterFile(novel, chapter).delete()) {
            _changes.tryEmit(NovelDownloadCacheEvent.ChaptersChanged(novel.id, setOf(chapter.id), false))
        }
    }

    fun deleteNovel(novel: Novel) {
        File(File(rootDir, novel.source.toString()), novel.id.toString()).deleteRecursively()
        _changes.tryEmit(NovelDownloadCacheEvent.NovelRemoved(novel.id))
    }

    /** Fetches the chapter text from the novel's source; null when the source is not installed. */
    internal suspend fun fetchChapterText(novel: Novel, chapter: NovelChapter): String? =
        fetchNovelChapterText(runCatching { Injekt.get<NovelSourceManager>() }.getOrNull(), novel, chapter)

    /** Downloads one chapter now; true when its text was saved. */
    suspend fun downloadChapter(novel: Novel, chapter: NovelChapter): Boolean {
        val text = downloadNovelChapterText(novel, chapter) ?: return false
        val file = getChapterFile(novel, chapter)
        file.parentFile?.mkdirs()
        val tmp = File(file.parentFile, "${file.name}.tmp")
        tmp.writeText(text)
        return tmp.renameTo(file)
    }

    @Synchronized
    private fun startDownloads() {
        if (worker?.isActive == true) return
        worker = scope.launch {
            while (true) {
                val next = synchronized(this@NovelDownloadManager) {
                    _queue.value.firstOrNull { it.status == NovelQueuedDownloadStatus.QUEUED }
                        ?.also { task -> _queue.update { list -> list.map { if (it === task) it.copy(status = NovelQueuedDownloadStatus.DOWNLOADING) else it } } }
                } ?: break
                val saved = runCatching { downloadChapter(next.novel, next.chapter) }
                    .onFailure { logcat(LogPriority.ERROR) { "Novel chapter download failed: ${next.chapter.id}: $it" } }
                    .getOrDefault(false)
                synchronized(this@NovelDownloadManager) {
                    _queue.update { list -> list.filterNot { it.chapter.id == next.chapter.id } }
                    saveQueue()
                }
                _changes.emit(NovelDownloadCacheEvent.ChaptersChanged(next.novel.id, setOf(next.chapter.id), saved))
            }
        }
    }

    private fun saveQueue() {
        rootDir.mkdirs()
        queueFile.writeText(_queue.value.joinToString("") { "${it.novel.id} ${it.chapter.id}\n" })
    }

    /** Reads the saved queue back; entries whose novel or chapter is gone are dropped. */
    private fun restoreQueue() {
        val lines = queueFile.takeIf { it.exists() }?.readLines()?.filter { it.isNotBlank() } ?: return
        if (lines.isEmpty()) return
        scope.launch {
            val novels = runCatching { Injekt.get<NovelRepository>() }.getOrNull() ?: return@launch
            val chapters = Injekt.get<NovelChapterRepository>()
            val restored = lines.mapNotNull { line ->
                val (novelId, chapterId) = line.split(" ").map { it.toLong() }
                val novel = runCatching { novels.getNovelById(novelId) }.getOrNull() ?: return@mapNotNull null
                chapters.getChapterByNovelId(novelId).firstOrNull { it.id == chapterId }
                    ?.let { NovelQueuedDownload(novel, it) }
            }
            restored.groupBy { it.novel.id }.forEach { (_, items) ->
                downloadChapters(items.first().novel, items.map { it.chapter })
            }
        }
    }

    /** The number of downloaded chapters, once counted. */
    var cachedTotalCount: Int? = null

    fun getRootDir(): File = rootDir

    fun getLegacyRootDir(): File = File(rootDir.parentFile, "novels-legacy")

    companion object {
        /** Chapter files under `<root>/<source>/<novel>/`. */
        fun calculateScopedDirectoryCount(root: File): Int =
            root.listFiles().orEmpty().filter { it.isDirectory }
                .sumOf { source -> source.listFiles().orEmpty().filter { it.isDirectory }.sumOf(::chapterFiles) }

        /** Chapter files under `<root>/<novel>/`. */
        fun calculateLegacyDirectoryCount(root: File): Int =
            root.listFiles().orEmpty().filter { it.isDirectory }.sumOf(::chapterFiles)

        private fun chapterFiles(novelDir: File): Int =
            novelDir.listFiles().orEmpty().count { it.isFile && !it.name.endsWith(".tmp") }
    }
}

/** One chapter waiting in the novel download queue. */
data class NovelQueuedDownload(
    val novel: Novel,
    val chapter: NovelChapter,
    val status: NovelQueuedDownloadStatus = NovelQueuedDownloadStatus.QUEUED,
    val errorMessage: String? = null,
) {
    val taskId: Long get() = chapter.id
}

enum class NovelQueuedDownloadStatus { QUEUED, DOWNLOADING, FAILED }
