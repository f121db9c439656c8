/*
 * Loads achievements through the AchievementLoader resolved from Injekt. Any exception is logged
 * at warning level with its message instead of being rethrown.
 */
package eu.kanade.tachiyomi

import kotlinx.coroutines.CoroutineScope
import logcat.LogPriority
import logcat.logcat
import tachiyomi.data.achievement.loader.AchievementLoader
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

internal suspend fun CoroutineScope.initializeAchievements() {
  try {
      Injekt.get<AchievementLoader>().loadAchievements()
  } catch(e: Exception) {
    logcat(LogPriority.WARN) { "Error during achievement initialization: ${e.message}" }
  }
}
