/*
 * When enabled, waits index times staggerDelayMs (index 3 at 50 ms waits 150 ms), then calls
 * setDelayDone(true) whether enabled or not.
 */
package eu.kanade.presentation.components

import kotlinx.coroutines.delay

suspend fun staggerReveal(
    enabled: Boolean,
    index: Int,
    staggerDelayMs: Long,
    setDelayDone: (Boolean) -> Unit
) {
    if (enabled) {
        delay(index * staggerDelayMs)
    }
    setDelayDone(true)
}
