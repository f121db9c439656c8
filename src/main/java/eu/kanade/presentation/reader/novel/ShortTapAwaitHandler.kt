package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.platform.ViewConfiguration

/**
 * Waits for a single tap and, if it was released before the long-press timeout,
 * passes the tap x position and the input area width to the current handler.
 */
internal suspend fun AwaitPointerEventScope.awaitShortTap(
    viewConfiguration: ViewConfiguration,
    latestReaderShortTapHandler: State<(Float, Float) -> Unit>,
) {
    val down = awaitFirstDown()
    // A cancelled gesture returns without calling the handler.
    val up = waitForUpOrCancellation() ?: return
    // A press held for the long-press timeout or longer is not a short tap.
    if (up.uptimeMillis - down.uptimeMillis < viewConfiguration.longPressTimeoutMillis) {
        // Reading value here uses whichever handler is current when the tap ends.
        latestReaderShortTapHandler.value(
            up.position.x,
            size.width.toFloat(),
        )
    }
}
