/*
 * Holds the user's level, XP and unlocked rewards. The defaults describe a new profile with id
 * default at level 1, needing 100 XP for the next level.
 */
package tachiyomi.domain.achievement.model

data class UserProfile(
    val userId: String = "default",
    val username: String? = null,
    val level: Int = 1,
    val currentXP: Int = 0,
    val xpToNextLevel: Int = 100,
    val totalXP: Int = 0,
    val titles: List<String> = emptyList(),
    val badges: List<String> = emptyList(),
    val unlockedThemes: List<String> = emptyList(),
    val achievementsUnlocked: Int = 0,
    val totalAchievements: Int = 0,
    val joinDate: Long = 0L,
    val lastUpdated: Long = 0L,
)
