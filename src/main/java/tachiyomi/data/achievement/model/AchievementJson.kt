package tachiyomi.data.achievement.model

import kotlinx.serialization.Serializable
import tachiyomi.domain.achievement.model.Reward

/**
 * One achievement in the definitions file. type and category hold AchievementType and
 * AchievementCategory names.
 */
@Serializable
data class AchievementJson(
    val id: String,
    val type: String,
    val category: String,
    val threshold: Int? = null,
    val points: Int = 0,
    val title: String,
    val description: String? = null,
    val badgeIcon: String? = null,
    val isHidden: Boolean = false,
    val isSecret: Boolean = false,
    val unlockableId: String? = null,
    val version: Int = 1,
    val rewards: List<Reward>? = null,
    val rarity: String = "common",
    val tags: List<String>? = null,
    val hint: String? = null,
    val tiers: List<AchievementTierJson>? = null,
    /** Ids of earlier separate achievements whose progress this tiered one takes over. */
    val replaces: List<String>? = null,
)

/** One tier of a tiered achievement; levels count from 1. */
@Serializable
data class AchievementTierJson(
    val level: Int,
    val threshold: Int,
    val points: Int = 0,
    val title: String,
    val description: String? = null,
    val badgeIcon: String? = null,
)
