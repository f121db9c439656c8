package eu.kanade.tachiyomi.ui.entries.novel

/** What a download menu entry queues: the next N chapters, all unread, all, or those not downloaded yet. */
enum class NovelDownloadAction {
    NEXT,
    UNREAD,
    ALL,
    NOT_DOWNLOADED,
}
