/*
 * Computes and reports reading progress for the native scrolling text list. The coarse progress
 * and total come from the first visible item, the projected item count and whether the list can
 * still scroll forward. A separate encoded value also includes the pixel offset within the first
 * item. Both results go to reportReadingProgress together with the display refresh host, the e-ink
 * settings and a caller-owned flag.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import eu.kanade.presentation.reader.DisplayRefreshHost
import eu.kanade.tachiyomi.ui.reader.novel.encodeNativeScrollProgress

internal fun reportNativeScrollProgress(
    textListState: LazyListState,
    nativeScrollItemsCount: Int,
    displayRefreshHost: DisplayRefreshHost,
    onReadingProgress: (
        progress: Int,
        total: Int,
        orderIndex: Long,
    ) -> Unit,
    flashOnPageChange: State<Boolean>,
    eInkProfile: State<DisplayRefreshProfile?>,
    hasReportedReadingProgress: MutableState<Boolean>,
) {
    // canScrollForward becomes false once the list sits at its end. It is the only input here that
    // tells the tracker the bottom has been reached, beyond what the item index shows.
    val (progress, total) = resolveNativeScrollProgressForTracking(
        logicalFirstVisibleItemIndex = textListState.firstVisibleItemIndex,
        projectedItemsCount = nativeScrollItemsCount,
        canScrollForward = textListState.canScrollForward,
    )
    // The same first visible index is used here as above, so both values describe one position.
    // Only this value also receives firstVisibleItemScrollOffset.
    val progressValue = encodeNativeScrollProgress(
        logicalFirstVisibleItemIndex = textListState.firstVisibleItemIndex,
        firstVisibleItemScrollOffset = textListState.firstVisibleItemScrollOffset,
        projectedItemsCount = nativeScrollItemsCount,
    )
    // hasReportedReadingProgress is a MutableState owned by the caller, so whatever
    // reportReadingProgress records in it persists across calls to this function.
    reportReadingProgress(
        host = displayRefreshHost,
        onProgress = onReadingProgress,
        flashOnPageChange = flashOnPageChange,
        eInkProfile = eInkProfile,
        hasReportedProgress = hasReportedReadingProgress,
        readingProgress = progress,
        totalCount = total,
        readingProgressValue = progressValue,
    )
}
