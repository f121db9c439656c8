/*
 * Tests chapters and queued downloads against a captured Success state. Class 0 selects chapters
 * not yet downloaded, and class 1 selects this novel's original-type downloads that are still
 * queued or running. Any other classId runs the novel's chapter filters. Because every check reads
 * the captured snapshot, later state changes are not seen by an existing instance.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.domain.entries.novel.model.effectiveDownloadedFilter
import eu.kanade.tachiyomi.data.download.novel.NovelQueuedDownload
import eu.kanade.tachiyomi.data.download.novel.NovelQueuedDownloadStatus
import eu.kanade.tachiyomi.data.download.novel.NovelQueuedDownloadType
import tachiyomi.domain.items.novelchapter.model.NovelChapter

// Predicates over the loaded state; classId selects which one runs.
class NovelScreenModelExternalSyntheticLambda16(
    val success: NovelScreenModel.State.Success,
    val classId: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (classId) {
            0 -> {
                val chapter = (value as NovelChapter)
                !success.downloadedChapterIds.contains(chapter.id)
            }
            1 -> {
                val download = value as NovelQueuedDownload
                // Translated downloads and downloads that have finished or stopped in any other
                // status do not count. Downloads for other novels are excluded by id.
                download.novel.id == success.novel.id &&
                    download.type == NovelQueuedDownloadType.ORIGINAL &&
                    (
                        download.status == NovelQueuedDownloadStatus.QUEUED ||
                            download.status == NovelQueuedDownloadStatus.DOWNLOADING
                        )
            }
            else -> matchesFilters(value as NovelChapter)
        }
    }

    // Applies the novel's unread, downloaded and bookmarked filters in that order.
    private fun matchesFilters(chapter: NovelChapter): Boolean {
        val novel = success.novel
        val downloadedChapterIds = success.downloadedChapterIds

        // For each filter, ordinal 0 passes every chapter, 1 requires the condition, and 2
        // requires its opposite. For example, ordinal 1 keeps only unread chapters.
        val unreadMatches = when (novel.unreadFilter.ordinal) {
            0 -> true
            1 -> !chapter.read
            2 -> chapter.read
            else -> throw NoWhenBranchMatchedException()
        }
        // Filters short-circuit, so a chapter rejected here never reaches the download or bookmark
        // checks.
        if (!unreadMatches) return false

        // The download filter comes from effectiveDownloadedFilter given success.downloadedOnly,
        // not from a stored field alone. Membership is judged against downloadedChapterIds.
        val downloadedMatches = when (novel.effectiveDownloadedFilter(success.downloadedOnly).ordinal) {
            0 -> true
            1 -> downloadedChapterIds.contains(chapter.id)
            2 -> !downloadedChapterIds.contains(chapter.id)
            else -> throw NoWhenBranchMatchedException()
        }
        if (!downloadedMatches) return false

        // The bookmark filter is the last gate, so its result is the final answer.
        return when (novel.bookmarkedFilter.ordinal) {
            0 -> true
            1 -> chapter.bookmark
            2 -> !chapter.bookmark
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
