package tachiyomi.domain.achievement.model

/**
 * One achievement definition as stored in the achievements table. [threshold] is the progress
 * needed to unlock; null means a single event unlocks it.
 */
data class Achievement(
    val id: String,
    val type: AchievementType,
    val category: AchievementCategory,
    val threshold: Int? = null,
    val points: Int = 0,
    val title: String,
    val description: String? = null,
    val badgeIcon: String? = null,
    val isHidden: Boolean = false,
    val isSecret: Boolean = false,
    val unlockableId: String? = null,
    val version: Int = 1,
    val createdAt: Long = 0L,
    val rewards: List<Reward>? = null,
    val rarity: String = "common",
    val tags: List<String>? = null,
    val hint: String? = null,
    val tiers: List<AchievementTier>? = null,
) {
    /** Progress at which the achievement is complete: its threshold, or its last tier's. */
    val requiredProgress: Int
        get() = tiers?.lastOrNull()?.threshold ?: threshold ?: 1

    /** Tiers reached at [progress]; 0 for an achievement without tiers. */
    fun tiersReached(progress: Int): Int = tiers?.count { progress >= it.threshold } ?: 0
}
