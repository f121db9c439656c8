/*
 * Holds a palette, a frame timestamp in milliseconds and a modifier, and when invoked in
 * composition forwards them to SecretHallAshLayer.
 */
package eu.kanade.presentation.browse.local

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class SecretHallAshLayerContent(
    private val palette: SecretHallPalette,
    private val timeMillis: Long,
    private val modifier: Modifier,
) {
    @Composable
    operator fun invoke() {
        SecretHallAshLayer(
            palette = palette,
            timeMillis = timeMillis,
            modifier = modifier,
        )
    }
}
