/*
 * Clears the reverse-scroll overlay whenever it runs while the list is expanded. While the list is
 * collapsed, it leaves the flag unchanged.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class ResetReverseScrollOverlayEffect(
    private val episodesExpanded: MutableState<Boolean>,
    private val isReverseScrollingOverlay: MutableState<Boolean>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (episodesExpanded.value) {
            isReverseScrollingOverlay.value = false
        }
    }
}
