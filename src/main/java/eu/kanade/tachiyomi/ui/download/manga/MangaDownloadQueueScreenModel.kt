package eu.kanade.tachiyomi.ui.download.manga

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.data.download.manga.MangaDownloadManager
import eu.kanade.tachiyomi.data.download.manga.model.MangaDownload
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The manga page of the download queue: the chapters queued in [MangaDownloadManager], in queue order. */
class MangaDownloadQueueScreenModel(
    private val downloadManager: MangaDownloadManager = Injekt.get(),
) : ScreenModel {

    val state: StateFlow<List<MangaDownload>> = downloadManager.queueStatusFlow
        .map { it.toList() }
        .stateIn(screenModelScope, SharingStarted.Eagerly, downloadManager.queueState.value)

    fun cancel(downloads: List<MangaDownload>) = downloadManager.cancelQueuedDownloads(downloads)

    /** A failed chapter is queued again and the queue started. */
    fun retry(download: MangaDownload) {
        download.status = MangaDownload.State.QUEUE
        downloadManager.startDownloads()
    }
}
