/*
 * When the scroll-mode reader leaves composition, this converts the final LazyListState position
 * into reading progress and reports it with force = true. resolveNativeScrollProgressForTracking
 * turns the first visible item, the item count and whether forward scrolling is still possible
 * into a (current, total) pair. encodeNativeScrollProgress packs the index and pixel offset into
 * the Long progress value. All of these read the list state at dispose time.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import eu.kanade.presentation.reader.DisplayRefreshHost
import eu.kanade.tachiyomi.ui.reader.novel.encodeNativeScrollProgress

/**
 * DisposableEffect for resolving native scroll progress on dispose.
 */
internal class NovelReaderNativeScrollDisposeEffect(
    private val textListState: LazyListState,
    private val nativeScrollItemsCount: Int,
    private val displayRefreshHost: DisplayRefreshHost?,
    private val onReadingProgress: (Int, Int, Long) -> Unit,
    private val flashOnPageChange: State<Boolean>,
    private val eInkProfile: State<io.github.y_chaan.core.common.display.EInkProfile>,
    private val hasReportedReadingProgress: MutableState<Boolean>?,
) : DisposableEffectResult {
    override fun dispose() {
        // nativeProgress.first and nativeProgress.second become currentIndex and totalChapters
        // below. canScrollForward lets the resolver tell an end-of-list position apart from a list
        // that merely has its last item partly visible.
        val nativeProgress = resolveNativeScrollProgressForTracking(
            firstVisibleItemIndex = textListState.firstVisibleItemIndex,
            totalItems = nativeScrollItemsCount,
            canScrollForward = textListState.canScrollForward,
        )
        // force = true is passed here, which the WebView dispose effect does not pass.
        reportReadingProgress(
            refreshHost = displayRefreshHost,
            onReadingProgress = onReadingProgress,
            flashOnPageChange = flashOnPageChange,
            eInkProfile = eInkProfile,
            hasReportedReadingProgress = hasReportedReadingProgress,
            currentIndex = nativeProgress.first,
            totalChapters = nativeProgress.second,
            progress = encodeNativeScrollProgress(
                firstVisibleItemIndex = textListState.firstVisibleItemIndex,
                firstVisibleItemScrollOffset = textListState.firstVisibleItemScrollOffset,
                totalItems = nativeScrollItemsCount,
            ),
            force = true,
        )
    }
}
