package tachiyomi.data.achievement.handler

class SessionManager(
  private val eventBus: AchievementEventBus,
  private val featureCollector: FeatureUsageCollector,
) {
  /**
   * Both start values are 0L on construction.
   */
  private var startTime: Long = 0L
  private var startTimestamp: Long = 0L
}
