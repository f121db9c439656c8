/*
 * Composable that shows a prompt-modifier label as medium label text, padded 10dp horizontally and
 * 6dp vertically.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun PromptModifierLabel(modifierLabel: String) {
    Text(
        text = modifierLabel,
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
        style = MaterialTheme.typography.labelMedium,
    )
}
