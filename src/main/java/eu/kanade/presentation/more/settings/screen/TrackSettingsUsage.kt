/*
 * Records one use of the settings feature with the given achievement handler, suspending until
 * that call returns.
 */
package eu.kanade.presentation.more.settings.screen

import tachiyomi.data.achievement.handler.AchievementHandler
import tachiyomi.domain.achievement.model.AchievementEvent

suspend fun trackSettingsUsage(achievementHandler: AchievementHandler) {
    achievementHandler.trackFeatureUsed(AchievementEvent.Feature.SETTINGS)
}
