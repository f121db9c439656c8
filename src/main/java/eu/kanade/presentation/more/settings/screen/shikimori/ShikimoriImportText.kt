/*
 * Draws a plain, default-styled Text; the import screen uses it for its button labels.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun ShikimoriImportText(text: String) {
    Text(text = text)
}
