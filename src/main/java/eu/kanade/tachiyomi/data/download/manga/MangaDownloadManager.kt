package eu.kanade.tachiyomi.data.download.manga

import android.content.Context
import eu.kanade.tachiyomi.data.download.manga.model.MangaDownload
import eu.kanade.tachiyomi.network.NetworkHelper
import eu.kanade.tachiyomi.source.Source
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.items.chapter.model.Chapter
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File

/**
 * The manga chapters downloaded on the device: each chapter is a folder of page images under
 * `downloads/mangas/<source>/<manga title>/<chapter>`.
 */
class MangaDownloadManager(context: Context) {

    private val rootDir = File(context.filesDir, "downloads/mangas")

    val downloader = MangaDownloader(context, this, Injekt.get<NetworkHelper>().client)

    /** Bumped whenever a chapter folder appears or goes, so the screens read the disk again. */
    private val _changes = MutableStateFlow(0L)
    val changes: StateFlow<Long> = _changes.asStateFlow()

    val queueState: StateFlow<List<MangaDownload>> get() = downloader.queueState

    /** The queue again whenever a download in it changes its state or progress. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val queueStatusFlow: Flow<List<MangaDownload>> = queueState.flatMapLatest { queue ->
        if (queue.isEmpty()) {
            flowOf(queue)
        } else {
            combine(queue.flatMap { listOf<Flow<Any>>(it.statusFlow, it.progressFlow) }) { queue }
        }
    }

    fun getChapterDir(chapterName: String, chapterScanlator: String?, mangaTitle: String, sourceId: Long): File {
        val chapterDirName = listOfNotNull(chapterScanlator?.takeIf { it.isNotBlank() }, chapterName).joinToString("_")
        return File(File(File(rootDir, sourceId.toString()), mangaTitle.safeName()), chapterDirName.safeName())
    }

    fun isChapterDownloaded(chapterName: String, chapterScanlator: String?, mangaTitle: String, sourceId: Long): Boolean =
        getChapterDir(chapterName, chapterScanlator, mangaTitle, sourceId).listFiles()?.isNotEmpty() == true

    /** Queues the chapters that are not on the device yet. */
    fun downloadChapters(source: Source, manga: Manga, chapters: List<Chapter>) {
        val missing = chapters.filterNot { isChapterDownloaded(it.name, it.scanlator, manga.title, manga.source) }
        if (missing.isNotEmpty()) downloader.queueChapters(missing.map { MangaDownload(source, manga, it) })
    }

    fun getQueuedDownloadOrNull(chapterId: Long): MangaDownload? = queueState.value.find { it.chapter.id == chapterId }

    fun cancelQueuedDownloads(downloads: List<MangaDownload>) {
        downloader.removeFromQueue(downloads.map { it.chapter.id })
        notifyChanged()
    }

    /** Drops the chapters from the queue and their folders from the device. */
    fun deleteChapters(chapters: List<Chapter>, manga: Manga) {
        downloader.removeFromQueue(chapters.map { it.id })
        chapters.forEach { getChapterDir(it.name, it.scanlator, manga.title, manga.source).deleteRecursively() }
        notifyChanged()
    }

    fun startDownloads() = downloader.start()

    fun notifyChanged() = _changes.update { it + 1 }

    private fun String.safeName() = replace(Regex("[/\\\\:*?\"<>|]"), "_").trim()
}
