/*
 * On each ACTION_DOWN, moves the viewer's auto-scroll cooldown deadline to two seconds past the
 * current elapsed realtime. The deadline is written both to the manager's field and to its state
 * flow. Pager viewers also swap their running timer for a cooldown timer. Webtoon viewers only get
 * the new deadline, and other viewers are ignored.
 */
package eu.kanade.tachiyomi.ui.reader

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import eu.kanade.tachiyomi.ui.reader.viewer.Viewer
import eu.kanade.tachiyomi.ui.reader.viewer.pager.PagerViewer
import eu.kanade.tachiyomi.ui.reader.viewer.webtoon.WebtoonViewer
import kotlinx.coroutines.flow.update

/**
 * Puts the viewer's auto-scroll into a two second cooldown whenever the user touches the reader.
 */
class ReaderAutoScrollTouchListener(private val viewer: Viewer) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (viewer is PagerViewer) {
                val autoScrollManager = viewer.autoScrollManager
                // elapsedRealtime is monotonic, so wall-clock changes don't shift the deadline;
                // for example, 100000 ms now gives 102000.
                autoScrollManager.cooldownUntilMs = SystemClock.elapsedRealtime() + 2000L
                autoScrollManager._state.update {
                    it.copy(cooldownUntilMs = autoScrollManager.cooldownUntilMs)
                }
                // Only a scroll that is active and not paused has its timer stopped and the
                // cooldown timer started. A paused or inactive scroll keeps just the new deadline.
                if (autoScrollManager._state.value.isActive && !autoScrollManager._state.value.isPaused) {
                    autoScrollManager.stopTimer()
                    autoScrollManager.startCooldownTimer()
                }
            } else if (viewer is WebtoonViewer) {
                val autoScrollManager = viewer.autoScrollManager
                autoScrollManager.cooldownUntilMs = SystemClock.elapsedRealtime() + 2000L
                autoScrollManager._state.update {
                    it.copy(cooldownUntilMs = autoScrollManager.cooldownUntilMs)
                }
            }
        }
        // Returning false leaves the event unconsumed, so the view still handles the touch itself.
        return false
    }
}
