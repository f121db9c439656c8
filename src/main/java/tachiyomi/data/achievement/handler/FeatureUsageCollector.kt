package tachiyomi.data.achievement.handler

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import tachiyomi.domain.achievement.model.AchievementEvent

/**
 * Counts feature uses and records app sessions (start hour, length) for feature and time based
 * achievements. Kept in memory for the running app.
 */
class FeatureUsageCollector {

    val featureCounts: MutableMap<AchievementEvent.Feature, Int> = ConcurrentHashMap()

    /** Session start timestamp (ms) to the hour of day it started in. */
    val sessionStartTimes: MutableMap<Long, Int> = ConcurrentHashMap()

    val sessionDurations: MutableList<Long> = CopyOnWriteArrayList()

    fun onFeatureUsed(feature: AchievementEvent.Feature) {
        featureCounts.merge(feature, 1, Int::plus)
    }

    fun onAboutHiddenFeatureOpened() {
        onFeatureUsed(AchievementEvent.Feature.ABOUT_HIDDEN_FEATURE)
    }

    fun onSessionStart(timestamp: Long, hourOfDay: Int) {
        sessionStartTimes[timestamp] = hourOfDay
    }

    fun onSessionEnd(durationMs: Long) {
        sessionDurations.add(durationMs)
    }
}
