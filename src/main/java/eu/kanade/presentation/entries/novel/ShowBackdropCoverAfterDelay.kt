/*
 * Waits 100 ms and then sets the flag; if the coroutine is cancelled during the delay, the flag
 * stays unchanged.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun showBackdropCoverAfterDelay(
    showBackdropCover: MutableState<Boolean>,
) {
    delay(100)
    showBackdropCover.value = true
}
