/*
 * Broadcasts achievement events to every collector of one shared flow through tryEmit, which never
 * suspends, and logs each emit with this bus's hash code and subscriber count.
 */
package tachiyomi.data.achievement.handler

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import logcat.logcat
import tachiyomi.domain.achievement.model.AchievementEvent

/**
 * Event bus for achievement system.
 */
class AchievementEventBus {
    /**
     * Replay 1 gives a late subscriber the latest event, and once the 100 extra slots fill, the
     * oldest buffered event is dropped, so tryEmit still succeeds.
     */
    private val _events = MutableSharedFlow<AchievementEvent>(
        replay = 1,
        extraBufferCapacity = 100,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val events: SharedFlow<AchievementEvent> = _events.asSharedFlow()

    fun tryEmit(event: AchievementEvent) {
        val emitted = _events.tryEmit(event)
        logcat {
            "[ACHIEVEMENTS] EventBus(${hashCode()}) tryEmit: $event emitted=$emitted " +
                "(subs=${_events.subscriptionCount.value})"
        }
    }
}
