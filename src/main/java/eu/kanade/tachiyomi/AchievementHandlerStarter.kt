/*
 * Resolves the AchievementHandler from Injekt, installs an unlock callback that relies only on the
 * interface's default members, then starts the handler. The callback is assigned before start() so
 * it is already in place when the handler begins running. Any Exception along the way is logged at
 * WARN twice, once with its message and once with the full stack trace, and is not rethrown.
 */
package eu.kanade.tachiyomi

import kotlinx.coroutines.CoroutineScope
import logcat.LogPriority
import logcat.logcat
import tachiyomi.data.achievement.handler.AchievementHandler
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Start the achievement handler.
 */
internal suspend fun CoroutineScope.startAchievementHandler() {
    try {
        logcat(LogPriority.DEBUG) { "[ACHIEVEMENTS-INIT] About to get AchievementHandler from Injekt..." }
        val achievementHandler = Injekt.get<AchievementHandler>()
        logcat(LogPriority.DEBUG) { "[ACHIEVEMENTS-INIT] AchievementHandler obtained successfully" }

        // Set up unlock callback
        achievementHandler.unlockCallback = object : AchievementHandler.AchievementUnlockCallback {}

        logcat(LogPriority.DEBUG) { "[ACHIEVEMENTS-INIT] Calling achievementHandler.start()..." }
        achievementHandler.start()
        logcat(LogPriority.DEBUG) { "[ACHIEVEMENTS-INIT] AchievementHandler started successfully" }
    } catch (e: Exception) {
        logcat(LogPriority.WARN) { "[ACHIEVEMENTS-INIT] Failed to start achievement handler: ${e.message}" }
        logcat(LogPriority.WARN) { "[ACHIEVEMENTS-INIT] Failed to start achievement handler: ${e.stackTraceToString()}" }
    }
}
