/*
 * Keeps one process-wide flag, starting false, whose writes @Volatile makes visible across
 * threads.
 */
package eu.kanade.presentation.reader.novel

object NovelReaderSystemUiSession {
    @Volatile
    var internalChapterReplacePending: Boolean = false
}
