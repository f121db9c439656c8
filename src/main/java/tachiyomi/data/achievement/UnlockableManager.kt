package tachiyomi.data.achievement

import android.content.SharedPreferences
import tachiyomi.domain.achievement.model.Achievement
import tachiyomi.domain.achievement.model.RewardType

/**
 * Unlockables (themes, badges, titles, auras, icons) earned through achievements. Their ids are
 * kept in the "achievement_unlockables" preferences; themes, badges and titles also go on the
 * user profile.
 */
class UnlockableManager(
    private val preferences: SharedPreferences,
    private val userProfileManager: UserProfileManager,
) {
    fun getUnlockedUnlockables(): Set<String> =
        preferences.getStringSet(KEY_UNLOCKED, emptySet()).orEmpty().toSet()

    /** Grants the achievement's unlockable and every reward it lists. */
    suspend fun unlockAchievementRewards(achievement: Achievement) {
        val rewards = achievement.rewards.orEmpty()
        val ids = listOfNotNull(achievement.unlockableId) + rewards.map { it.id }
        if (ids.isEmpty()) return
        preferences.edit().putStringSet(KEY_UNLOCKED, getUnlockedUnlockables() + ids).apply()
        rewards.forEach { reward ->
            when (reward.type) {
                RewardType.THEME -> userProfileManager.addTheme(reward.id)
                RewardType.BADGE -> userProfileManager.addBadge(reward.id)
                RewardType.TITLE -> userProfileManager.addTitle(reward.title)
                RewardType.AURA, RewardType.APP_ICON -> Unit
            }
        }
    }

    companion object {
        const val KEY_UNLOCKED = "unlocked_unlockables"
    }
}
