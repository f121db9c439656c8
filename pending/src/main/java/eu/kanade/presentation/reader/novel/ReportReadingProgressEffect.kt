/*
 * Reports page-reader reading progress through a callable object built from the page count, a live
 * page-index state, a display refresh host and the progress callback. When invoked, it reads the
 * current page index, encodes it together with the item count, and passes the index, the count,
 * the encoded value and the captured state holders to novelReaderScreenReportReadingProgress.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import eu.kanade.presentation.reader.DisplayRefreshHost
import eu.kanade.tachiyomi.ui.reader.novel.encodePageReaderProgress
import kotlinx.coroutines.CoroutineScope

internal class ReportReadingProgressEffect(
    private val pageReaderItemsCount: Int,
    private val pageReaderProgressPageIndex: State<Int>,
    private val displayRefreshHost: DisplayRefreshHost,
    private val onReadingProgress: (Int, Int, Long) -> Unit,
    private val flashOnPageChange: State<Any?>,
    private val eInkProfile: State<Any?>,
    private val hasReportedReadingProgress: MutableState<Any?>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val host = displayRefreshHost
        val function = onReadingProgress
        val state = flashOnPageChange
        val state1 = eInkProfile
        val state2 = hasReportedReadingProgress
        // The index is read at invoke time from the live state, not when the object is built.
        val index = novelReaderScreenLambda263(pageReaderProgressPageIndex)
        val itemsCount = pageReaderItemsCount
        // The page index is read a second time here, rather than reusing index.
        val encodedProgress = encodePageReaderProgress(
            novelReaderScreenLambda263(pageReaderProgressPageIndex),
            pageReaderItemsCount,
        )
        // The holders go through as objects, so the callee can check or update
        // hasReportedReadingProgress itself.
        novelReaderScreenReportReadingProgress(
            host,
            function,
            state,
            state1,
            state2,
            index,
            itemsCount,
            encodedProgress,
            true,
        )
    }
}
