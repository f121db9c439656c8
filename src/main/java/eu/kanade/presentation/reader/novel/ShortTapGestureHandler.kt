/*
 * Delivers every short tap to the reader. awaitEachGesture restarts awaitShortTap after each
 * gesture ends, and because the tap handler is read from State at each tap, a replaced handler
 * takes effect without restarting pointer input.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.ViewConfiguration

internal class ShortTapGestureHandler(
    private val viewConfiguration: ViewConfiguration,
    private val latestReaderShortTapHandler: State<(Float, Float) -> Unit>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitEachGesture {
            awaitShortTap(
                viewConfiguration = viewConfiguration,
                latestReaderShortTapHandler = latestReaderShortTapHandler,
            )
        }
    }
}
