/*
 * Holds one achievement's stored progress and unlock state. The tier fields default to an
 * achievement with no tiers.
 */
package tachiyomi.domain.achievement.model

data class AchievementProgress(
    val achievementId: String,
    val progress: Int,
    val maxProgress: Int,
    val isUnlocked: Boolean,
    val unlockedAt: Long?,
    val lastUpdated: Long,
    val currentTier: Int = 0,
    val maxTier: Int = 0,
    val tierProgress: Int = 0,
    val tierMaxProgress: Int = 100,
) {
    /**
     * createStandard sets unlockedAt to lastUpdated only when isUnlocked is true, otherwise null.
     * The tier fields keep their defaults, for example tierMaxProgress of 100.
     */
    companion object {
        /** Progress of an achievement without tiers. */
        fun createStandard(
            achievementId: String,
            progress: Int,
            maxProgress: Int,
            isUnlocked: Boolean,
            lastUpdated: Long,
        ): AchievementProgress = AchievementProgress(
            achievementId = achievementId,
            progress = progress,
            maxProgress = maxProgress,
            isUnlocked = isUnlocked,
            unlockedAt = if (isUnlocked) lastUpdated else null,
            lastUpdated = lastUpdated,
        )
    }
}
