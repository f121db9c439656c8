package tachiyomi.data.achievement.model

import kotlinx.serialization.Serializable

/**
 * Root container for achievement definitions in JSON.
 */
@Serializable
data class AchievementDefinitions(
    val version: Int,
    val achievements: List<AchievementJson>,
)
