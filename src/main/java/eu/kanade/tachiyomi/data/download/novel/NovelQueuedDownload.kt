package eu.kanade.tachiyomi.data.download.novel

import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.items.novelchapter.model.NovelChapter

/** One chapter in the novel download queue: its original text, or its translation as a file. */
data class NovelQueuedDownload(
    val taskId: Long,
    val novel: Novel,
    val chapter: NovelChapter,
    val type: NovelQueuedDownloadType = NovelQueuedDownloadType.ORIGINAL,
    val format: NovelQueuedDownloadFormat = NovelQueuedDownloadFormat.AUTO,
    val status: NovelQueuedDownloadStatus = NovelQueuedDownloadStatus.QUEUED,
    val errorMessage: String? = null,
) {
    val novelId: Long get() = novel.id

    val chapterId: Long get() = chapter.id
}

enum class NovelQueuedDownloadStatus { QUEUED, DOWNLOADING, FAILED }

enum class NovelQueuedDownloadType { ORIGINAL, TRANSLATED }

/** AUTO: the original chapter as saved by the download manager (HTML) or the translated format in use. */
enum class NovelQueuedDownloadFormat { AUTO, HTML, TXT, DOCX }

/** How long one chapter may take before it counts as failed, and the pause between chapters. */
data class NovelDownloadThrottleConfig(
    val timeoutMs: Long = 60_000L,
    val delayBetweenMs: Long = 0L,
)
