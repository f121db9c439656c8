/*
 * Merges the anime and manga download queues, the novel queue state and both downloaders' session
 * counts into one flow of DownloadEngineSnapshot values. Each emission recounts states per media,
 * adds the sum of completed downloads, then walks the download folders for storage stats on the IO
 * dispatcher.
 */
package eu.kanade.tachiyomi.data.download.engine

import android.content.Context
import eu.kanade.tachiyomi.data.download.anime.AnimeDownloadManager
import eu.kanade.tachiyomi.data.download.anime.model.AnimeDownload
import eu.kanade.tachiyomi.data.download.manga.MangaDownloadManager
import eu.kanade.tachiyomi.data.download.manga.model.MangaDownload
import eu.kanade.tachiyomi.data.download.novel.NovelDownloadQueueManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import java.io.File

/** The three download queues (anime, manga, novel) seen as one engine. */
class DownloadEngineFacade(
    private val context: Context,
    val animeManager: AnimeDownloadManager,
    val mangaManager: MangaDownloadManager,
) {
    /**
     * Counts anime and manga only; novel downloads add nothing here.
     */
    private val completed = combine(animeManager.downloader.completedCount, mangaManager.downloader.completedCount) { a, m -> a + m }

    /**
     * Each running flag needs both a live job and at least one waiting or running entry, so a
     * queue holding only failures reads as not running. isRunning is read only when one of the
     * inputs emits, not watched on its own.
     */
    val snapshot: Flow<DownloadEngineSnapshot> = combineDownloadEngineInputs(
        animeManager.queueStatusFlow,
        mangaManager.queueStatusFlow,
        NovelDownloadQueueManager.state,
    ) { anime, manga, novel ->
        DownloadEngineSnapshot(
            animeActive = anime.count { it.status == AnimeDownload.State.DOWNLOADING },
            mangaActive = manga.count { it.status == MangaDownload.State.DOWNLOADING },
            novelActive = novel.activeCount,
            animeQueued = anime.count { it.status == AnimeDownload.State.QUEUE },
            mangaQueued = manga.count { it.status == MangaDownload.State.QUEUE },
            novelPending = novel.pendingCount,
            animeFailed = anime.count { it.status == AnimeDownload.State.ERROR },
            mangaFailed = manga.count { it.status == MangaDownload.State.ERROR },
            novelFailed = novel.failedCount,
            animeRunning = animeManager.downloader.isRunning &&
                anime.any { it.status == AnimeDownload.State.DOWNLOADING || it.status == AnimeDownload.State.QUEUE },
            mangaRunning = mangaManager.downloader.isRunning &&
                manga.any { it.status == MangaDownload.State.DOWNLOADING || it.status == MangaDownload.State.QUEUE },
            novelRunning = novel.isRunning && novel.activeCount > 0,
        )
    }
        .combine(completed) { snapshot, done -> snapshot.copy(sessionCompleted = done) }
        .map { it.withStorageStats(storageStats()) }
        .flowOn(Dispatchers.IO)

    /**
     * A missing media folder counts 0, since nothing under it passes isFile. usableSpace of 0
     * becomes null.
     */
    private fun storageStats(): DownloadEngineStorageStats {
        val root = File(context.filesDir, "downloads")
        return DownloadEngineStorageStats(
            animeStorageBytes = File(root, "animes").sizeOnDisk(),
            mangaStorageBytes = File(root, "mangas").sizeOnDisk(),
            novelStorageBytes = File(root, "novels").sizeOnDisk(),
            freeSpaceBytes = context.filesDir.usableSpace.takeIf { it > 0 },
        )
    }

    /**
     * Sums file lengths, not blocks allocated, over every file at any depth.
     */
    private fun File.sizeOnDisk(): Long = walkBottomUp().filter { it.isFile }.sumOf { it.length() }
}
