/*
 * Wraps content in a platform dialog window as a full-width surface with 16 dp rounded corners in
 * the high surface-container colour; dismiss requests go straight to the caller.
 */
package eu.kanade.presentation.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/** A sheet over the screen that a tap outside or back dismisses. */
@Composable
fun AdaptiveSheet(onDismissRequest: () -> Unit, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Dialog(onDismissRequest = onDismissRequest) {
        // heightIn sets only a maximum, so short content keeps its own height and taller content
        // has to scroll itself inside the 560 dp cap.
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = MaterialTheme.colorScheme.surfaceContainerHigh,
            modifier = modifier.fillMaxWidth().heightIn(max = 560.dp),
            content = content,
        )
    }
}
