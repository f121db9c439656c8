/*
 * Sets the activity's assist URL to the current chapter's URL, as reported by the view model's
 * source.
 */
package eu.kanade.tachiyomi.ui.reader

import logcat.LogPriority
import logcat.asLog
import logcat.logcat

internal fun ReaderActivity.setAssistUrl() {
    viewModel.currentChapter?.chapter?.let { chapter ->
        val url = viewModel.source?.let { httpSource ->
            try {
                httpSource.getChapterUrl(chapter)
            } catch (e: Exception) {
                viewModel.logcat(LogPriority.WARN) { e.asLog() }
                null
            }
        }
        // When there is no source or the lookup throws, the previous assist URL stays in place.
        if (url != null) {
            assistUrl = url
        }
    }
}
