package tachiyomi.presentation.core.util

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type

/** Alpha of secondary (less important) items. */
const val SECONDARY_ALPHA = 0.78f

fun Modifier.secondaryItemAlpha(): Modifier = this.alpha(SECONDARY_ALPHA)

/** Runs [action] when a hardware Enter key is released; the key press is consumed. */
fun Modifier.runOnEnterKeyPressed(action: () -> Unit): Modifier = this.onPreviewKeyEvent {
    when (it.key) {
        Key.Enter, Key.NumPadEnter -> {
            if (it.type == KeyEventType.KeyUp) action()
            true
        }
        else -> false
    }
}
