package eu.kanade.tachiyomi.ui.download.anime

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.data.download.anime.AnimeDownloadManager
import eu.kanade.tachiyomi.data.download.anime.model.AnimeDownload
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The anime page of the download queue: the episodes queued in [AnimeDownloadManager], in queue order. */
class AnimeDownloadQueueScreenModel(
    private val downloadManager: AnimeDownloadManager = Injekt.get(),
) : ScreenModel {

    val state: StateFlow<List<AnimeDownload>> = downloadManager.queueStatusFlow
        .map { it.toList() }
        .stateIn(screenModelScope, SharingStarted.Eagerly, downloadManager.queueState.value)

    fun cancel(downloads: List<AnimeDownload>) = downloadManager.cancelQueuedDownloads(downloads)

    /** A failed episode is queued again and the queue started. */
    fun retry(download: AnimeDownload) {
        download.status = AnimeDownload.State.QUEUE
        downloadManager.startDownloads()
    }
}
