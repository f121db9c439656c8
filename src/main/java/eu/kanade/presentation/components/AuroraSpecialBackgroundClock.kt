/*
 * Writes SystemClock.uptimeMillis into the state about every 33 ms until the calling coroutine is
 * cancelled.
 */
package eu.kanade.presentation.components

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun runAuroraClock(timeMillis: MutableState<Long>) {
    while (true) {
        timeMillis.value = SystemClock.uptimeMillis()
        delay(33L)
    }
}
