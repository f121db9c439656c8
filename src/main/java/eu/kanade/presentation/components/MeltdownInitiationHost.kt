package eu.kanade.presentation.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/**
 * Hosts a screen that can start the meltdown: while [meltdownEnabled] it asks over the content
 * whether to go on ([onToggleMeltdown]) or leave it ([onDismiss]).
 */
@Composable
fun MeltdownInitiationHost(
    meltdownEnabled: Boolean,
    onToggleMeltdown: () -> Unit,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    content()
    if (meltdownEnabled) {
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text("Meltdown") },
            confirmButton = { TextButton(onClick = onToggleMeltdown) { Text("Stop") } },
            dismissButton = { TextButton(onClick = onDismiss) { Text("Close") } },
        )
    }
}
