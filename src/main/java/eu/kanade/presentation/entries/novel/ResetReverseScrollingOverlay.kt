/*
 * Clears the overlay flag only when chapters are expanded; otherwise leaves it unchanged.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.runtime.MutableState

internal suspend fun MutableState<Boolean>.resetReverseScrollingOverlay(isChaptersExpanded: MutableState<Boolean>) {
    if (isChaptersExpanded.value) {
        value = false
    }
}
