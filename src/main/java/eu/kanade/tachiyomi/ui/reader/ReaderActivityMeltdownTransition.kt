/*
 * Waits three seconds in the lifecycle scope, then removes the escalation view, resets both swipe
 * counters and starts the final ritual.
 */
package eu.kanade.tachiyomi.ui.reader

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun ReaderActivity.onMeltdownTransitionActivated() {
    lifecycleScope.launch {
        delay(3_000L)
        meltdownEscalationView?.let { binding.rootView.removeView(it) }
        meltdownEscalationView = null
        meltdownSwipeCount = 0
        meltdownSwipeState.value = 0
        triggerMeltdownFinalRitual()
    }
}
