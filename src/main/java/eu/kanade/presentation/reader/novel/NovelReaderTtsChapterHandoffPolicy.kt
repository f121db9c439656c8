/*
 * Keeps one process-wide nullable chapter id, null at start, whose writes @Volatile makes visible
 * across threads.
 */
package eu.kanade.presentation.reader.novel

object NovelReaderTtsChapterHandoffPolicy {
    @Volatile
    var pendingRestoreChapterId: Long? = null
}
