package tachiyomi.data.achievement.handler

import java.util.Calendar
import tachiyomi.domain.achievement.model.AchievementEvent

class SessionManager(
  private val eventBus: AchievementEventBus,
  private val featureCollector: FeatureUsageCollector,
) {
  /**
   * Both start values are 0L on construction.
   */
  private var startTime: Long = 0L
  private var startTimestamp: Long = 0L

  /**
   * Marks the app coming to the foreground: the start hour goes to the collector and a
   * SessionStarted event to the bus.
   */
  fun onSessionStart(now: Long = System.currentTimeMillis()) {
    startTime = now
    startTimestamp = now
    val hour = Calendar.getInstance().apply { timeInMillis = now }.get(Calendar.HOUR_OF_DAY)
    featureCollector.onSessionStart(now, hour)
    eventBus.tryEmit(AchievementEvent.SessionStarted(hour))
  }

  /**
   * Marks the app leaving the foreground. Without a started session nothing is recorded.
   */
  fun onSessionEnd(now: Long = System.currentTimeMillis()) {
    if (startTime == 0L) return
    val duration = now - startTime
    startTime = 0L
    featureCollector.onSessionEnd(duration)
    eventBus.tryEmit(AchievementEvent.SessionEnded(duration))
  }
}
