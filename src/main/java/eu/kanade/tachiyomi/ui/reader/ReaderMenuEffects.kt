package eu.kanade.tachiyomi.ui.reader

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * The menu's auto-scroll: while it is on, the viewer turns to the next page every interval
 * (ten seconds divided by the speed); at the chapter's last page it stops.
 */
fun readerAutoScrollEffect(activity: ReaderActivity, readerState: State<*>): suspend CoroutineScope.() -> Unit = {
    while ((readerState.value as ReaderViewModel.State).autoScrollEnabled) {
        val state = readerState.value as ReaderViewModel.State
        delay(10_000L / state.autoScrollSpeed.coerceAtLeast(1))
        val current = readerState.value as ReaderViewModel.State
        if (!current.autoScrollEnabled) break
        val pages = current.viewerChapters?.currChapter?.pages ?: continue
        // currentPage is 1-based, so it is the index of the page after it.
        val next = pages.getOrNull(current.currentPage)
        if (next == null) {
            activity.viewModel.toggleAutoScroll()
            break
        }
        current.viewer?.moveToPage(next)
    }
}

/** The ritual's terminal shows after a short delay. */
fun showTerminalEffect(showTerminal: MutableState<Boolean>): suspend CoroutineScope.() -> Unit = {
    showDialogAfterDelay(showTerminal)
}
