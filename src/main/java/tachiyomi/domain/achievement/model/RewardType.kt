/*
 * Reward kinds, marked serializable for kotlinx.serialization.
 */
package tachiyomi.domain.achievement.model

import kotlinx.serialization.Serializable

@Serializable
enum class RewardType {
    THEME,
    BADGE,
    TITLE,
    AURA,
    APP_ICON,
}
