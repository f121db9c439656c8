package eu.kanade.tachiyomi.ui.reader

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * The menu's auto-scroll: while it is on, the viewer's auto-scroll steps every interval (ten
 * seconds divided by the speed); when the viewer's scroll ends (the chapter's last page), the
 * menu's switch goes off.
 */
fun readerAutoScrollEffect(activity: ReaderActivity, readerState: State<*>): suspend CoroutineScope.() -> Unit = {
    val state = readerState.value as ReaderViewModel.State
    val manager = state.viewer?.autoScrollManager
    if (state.autoScrollEnabled && manager != null) {
        manager.setPaused(state.menuVisible)
        manager.start(10_000L / state.autoScrollSpeed.coerceAtLeast(1))
        try {
            manager.state.first { !it.isActive }
            if ((readerState.value as ReaderViewModel.State).autoScrollEnabled) activity.viewModel.toggleAutoScroll()
        } finally {
            manager.stop()
        }
    }
}

/** The ritual's terminal shows after a short delay. */
fun showTerminalEffect(showTerminal: MutableState<Boolean>): suspend CoroutineScope.() -> Unit = {
    showDialogAfterDelay(showTerminal)
}
