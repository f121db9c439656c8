/*
 * Events for the download cache: one novel's chapters changed download state, one novel was
 * removed, or everything is invalidated.
 */
package eu.kanade.tachiyomi.data.download.novel

sealed interface NovelDownloadCacheEvent {
    data class ChaptersChanged(
        val novelId: Long,
        val chapterIds: Set<Long>,
        val downloaded: Boolean,
    ) : NovelDownloadCacheEvent

    data object InvalidateAll : NovelDownloadCacheEvent

    data class NovelRemoved(val novelId: Long) : NovelDownloadCacheEvent
}
