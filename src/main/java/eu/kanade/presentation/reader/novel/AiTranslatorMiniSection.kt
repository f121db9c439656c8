package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** A small heading of the AI translator dialog: its title and a one-line summary under it. */
@Composable
fun AiTranslatorMiniSection(title: String, summary: String) {
    Column {
        Text(text = title, style = MaterialTheme.typography.labelLarge)
        Text(
            text = summary,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
