package eu.kanade.tachiyomi.ui.download

import eu.kanade.tachiyomi.data.download.engine.DownloadSection
import tachiyomi.domain.entries.novel.model.NovelCover

/** A row of a download queue page. */
sealed interface DownloadQueueUiModel {
    enum class QueueStatus { QUEUED, DOWNLOADING, FAILED }
}

/** One queued download: its chapter or episode, the title it belongs to, its cover, progress and status. */
data class DownloadQueueUiItem(
    val section: DownloadSection,
    val id: String,
    val title: String,
    val subtitle: String,
    val errorMessage: String,
    val cover: NovelCover?,
    val progress: Float,
    val status: DownloadQueueUiModel.QueueStatus,
) : DownloadQueueUiModel
