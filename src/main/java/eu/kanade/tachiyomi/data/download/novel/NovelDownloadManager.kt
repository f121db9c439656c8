package eu.kanade.tachiyomi.data.download.novel

import android.app.Application
import java.io.File
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Downloads novel chapters: the chapter text from the novel's source is saved as
 * `<root>/<source id>/<novel id>/<chapter id>.html`. Chapters wait in [NovelDownloadQueueManager],
 * which keeps its pending tasks in `<root>/queue.txt`.
 */
class NovelDownloadManager(
    private val rootDir: File = File(Injekt.get<Application>().filesDir, "downloads/novels"),
) {
    private val _changes = MutableSharedFlow<NovelDownloadCacheEvent>(extraBufferCapacity = 64)
    val changes: SharedFlow<NovelDownloadCacheEvent> = _changes

    fun getChapterFile(novel: Novel, chapter: NovelChapter): File =
        File(File(File(rootDir, novel.source.toString()), novel.id.toString()), "${chapter.id}.html")

    fun isChapterDownloaded(novel: Novel, chapter: NovelChapter): Boolean = getChapterFile(novel, chapter).exists()

    /** The saved text of a downloaded chapter, or null when it is not downloaded. */
    fun getChapterText(novel: Novel, chapter: NovelChapter): String? =
        getChapterFile(novel, chapter).takeIf { it.exists() }?.readText()

    /** The novel's chapters waiting in (or running in) the download queue. */
    fun queuedChapterIds(novelId: Long): Set<Long> =
        NovelDownloadQueueManager.state.value.tasks
            .filter { it.novelId == novelId && it.type == NovelQueuedDownloadType.ORIGINAL && it.status != NovelQueuedDownloadStatus.FAILED }
            .mapTo(mutableSetOf()) { it.chapterId }

    /** Queues the chapters that are not downloaded yet in the novel download queue. */
    fun downloadChapters(novel: Novel, chapters: List<NovelChapter>) {
        NovelDownloadQueueManager.enqueue(novel, chapters.filterNot { isChapterDownloaded(novel, it) })
    }

    /** Tells the queue's watchers that chapters of [novelId] were saved or removed. */
    internal fun notifyChanged(novelId: Long, chapterIds: Set<Long>, downloaded: Boolean) {
        _changes.tryEmit(NovelDownloadCacheEvent.ChaptersChanged(novelId, chapterIds, downloaded))
    }

    fun deleteChapter(novel: Novel, chapter: NovelChapter) {
        if (getChapterFile(novel, chapter).delete()) {
            _changes.tryEmit(NovelDownloadCacheEvent.ChaptersChanged(novel.id, setOf(chapter.id), false))
        }
    }

    /** The novel's downloaded chapters. */
    fun getDownloadCount(novel: Novel): Int = chapterFiles(File(File(rootDir, novel.source.toString()), novel.id.toString()))
    fun deleteChapter(novel: Novel, chapterId: Long) = deleteChapter(novel, NovelChapter.create().copy(id = chapterId, novelId = novel.id))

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

    /** The number of downloaded chapters, once counted. */
    var cachedTotalCount: Int? = null

    /** The size of the downloaded chapters, once counted. */
    var cachedTotalSize: Long? = null

    /** The app's download cache, told of chapters deleted outside [deleteChapter]. */
    val downloadCache: NovelDownloadCache? get() = runCatching { Injekt.get<NovelDownloadCache>() }.getOrNull()

    /** The chapter's downloaded file, or null when it is not downloaded. */
    fun findChapterFile(novel: Novel, chapterId: Long): File? =
        File(File(File(rootDir, novel.source.toString()), novel.id.toString()), "$chapterId.html").takeIf { it.exists() }

    /** The chapter's file in the legacy layout (`<legacy root>/<novel id>/`), or null when there is none. */
    fun legacyChapterFile(novel: Novel, chapterId: Long): File? =
        File(File(getLegacyRootDir(), novel.id.toString()), "$chapterId.html").takeIf { it.exists() }

    /** Removes the novel's download folders (and its source's) left empty. */
    fun cleanupDirectories(novel: Novel) {
        val sourceDir = File(rootDir, novel.source.toString())
        listOf(File(sourceDir, novel.id.toString()), sourceDir, File(getLegacyRootDir(), novel.id.toString()))
            .forEach { if (it.isDirectory && it.list().isNullOrEmpty()) it.delete() }
    }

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
