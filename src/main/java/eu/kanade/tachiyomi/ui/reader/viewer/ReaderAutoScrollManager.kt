package eu.kanade.tachiyomi.ui.reader.viewer

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * A viewer's auto-scroll: while active (and not paused) its timer calls [step] every interval;
 * [step] answers false at the chapter's end, which stops it. A touch on the reader sets
 * [cooldownUntilMs] (ReaderAutoScrollTouchListener); no step runs before that time.
 */
class ReaderAutoScrollManager(
    private val scope: CoroutineScope,
    private val step: () -> Boolean,
) {

    data class State(
        val isActive: Boolean = false,
        val isPaused: Boolean = false,
        val intervalMs: Long = 10_000L,
        val cooldownUntilMs: Long = 0L,
    )

    val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()

    /** The end of the cooldown on the elapsed-realtime clock. */
    var cooldownUntilMs = 0L

    private var timer: Job? = null

    fun start(intervalMs: Long) {
        _state.update { it.copy(isActive = true, intervalMs = intervalMs) }
        stopTimer()
        if (!state.value.isPaused) startTimer()
    }

    fun stop() {
        stopTimer()
        _state.update { it.copy(isActive = false) }
    }

    /** The reader's menu pauses the scroll while it shows. */
    fun setPaused(paused: Boolean) {
        if (state.value.isPaused == paused) return
        _state.update { it.copy(isPaused = paused) }
        if (!state.value.isActive) return
        stopTimer()
        if (!paused) startTimer()
    }

    fun startTimer() {
        timer = scope.launch {
            while (true) {
                delay(state.value.intervalMs)
                // A touch during the wait holds this step until the cooldown is over.
                val wait = cooldownUntilMs - SystemClock.elapsedRealtime()
                if (wait > 0) delay(wait)
                if (!step()) {
                    stop()
                    break
                }
            }
        }
    }

    fun stopTimer() {
        timer?.cancel()
        timer = null
    }

    /** Waits out the cooldown, then scrolls on at the usual interval. */
    fun startCooldownTimer() {
        timer = scope.launch {
            delay(cooldownUntilMs - SystemClock.elapsedRealtime())
            startTimer()
        }
    }
}

/**
 * Shows every touch on a viewer's list to [listener] before the pages (which take taps and long
 * presses) get it; it never takes the touch.
 */
class AutoScrollTouchForwarder(private val listener: View.OnTouchListener) : RecyclerView.SimpleOnItemTouchListener() {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        listener.onTouch(rv, e)
        return false
    }
}
