package eu.kanade.presentation.more.settings.screen

import tachiyomi.data.achievement.handler.AchievementHandler
import tachiyomi.domain.achievement.model.AchievementEvent

/** Achievements that the settings screens trigger, with the feature use each one counts. */
enum class AchievementId(val feature: AchievementEvent.Feature) {
    ExploreSettings(AchievementEvent.Feature.SETTINGS),
}

/** Counts the feature use behind [id]; the engine unlocks the achievement when its rule is met. */
fun AchievementHandler.triggerAchievement(id: AchievementId) = trackFeatureUsed(id.feature)
