/*
 * Describes one achievement: its id, localized text, unlock condition, optional reward, and a
 * hidden flag that defaults to off.
 */
package tachiyomi.core.achievement

import dev.icerock.moko.resources.StringResource

data class Achievement(
    val id: String,
    val titleRes: StringResource,
    val descriptionRes: StringResource,
    val condition: AchievementCondition,
    val reward: AchievementReward?,
    val isHidden: Boolean = false
)
