/*
 * Reports page-reader reading progress when a composable effect is disposed. The page index and
 * item count are read from State holders at that point, so the last values seen before leaving are
 * used, not those from when the effect started.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import eu.kanade.presentation.reader.DisplayRefreshHost
import eu.kanade.tachiyomi.ui.reader.novel.encodePageReaderProgress

private class ReadingProgressOnDispose(
    private val latestPageReaderProgressPageIndex: State<Int>,
    private val latestPageReaderItemsCount: State<Int>,
    private val displayRefreshHost: DisplayRefreshHost,
    private val onReadingProgress: (page: Int, totalPages: Int, completed: Boolean) -> Unit,
    private val flashOnPageChange: State<Boolean>,
    private val eInkProfile: State<DeviceProfiles.EInkProfile?>,
    private val hasReportedReadingProgress: MutableState<Boolean>,
) : DisposableEffectResult {
    override fun dispose() {
        val lastPage = latestPageReaderProgressPageIndex.value
        // A count of zero becomes 1, so an empty reader reports one page rather than zero.
        val totalPages = latestPageReaderItemsCount.value.coerceAtLeast(1)
        // The progress value is encoded from the same page and total that are passed alongside it.
        reportReadingProgress(
            refreshHost = displayRefreshHost,
            onReadingProgress = onReadingProgress,
            flashOnPageChange = flashOnPageChange,
            eInkProfile = eInkProfile,
            hasReportedReadingProgress = hasReportedReadingProgress,
            lastPage = lastPage,
            totalPages = totalPages,
            progress =
                encodePageReaderProgress(
                    currentPage = lastPage,
                    totalPages = totalPages,
                ),
        )
    }
}
