/*
 * Pointer-input handler that hides the reader UI on every tap by passing false; it never passes
 * true.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class TapToHideReaderUi(
    private val onSetShowReaderUi: (Boolean) -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { onSetShowReaderUi(false) })
    }
}
