package eu.kanade.presentation.achievement.screenmodel

import androidx.compose.runtime.Immutable
import tachiyomi.domain.achievement.model.Achievement
import tachiyomi.domain.achievement.model.AchievementCategory
import tachiyomi.domain.achievement.model.AchievementProgress

sealed interface AchievementScreenState {

    @Immutable
    data object Loading : AchievementScreenState

    @Immutable
    data class Success(
        val achievements: List<Achievement>,
        val progress: Map<String, AchievementProgress>,
        val selectedCategory: AchievementCategory = AchievementCategory.BOTH,
        val selectedAchievement: Achievement? = null,
    ) : AchievementScreenState {

        /**
         * The "all" tab (BOTH) lists every achievement that is not secret; the SECRET tab lists
         * the secret ones; a media tab lists its own medium.
         */
        val filteredAchievements: List<Achievement>
            get() = achievements.filter { achievement ->
                val secret = achievement.isSecret || achievement.category == AchievementCategory.SECRET
                when (selectedCategory) {
                    AchievementCategory.BOTH -> !secret
                    AchievementCategory.SECRET -> secret
                    else -> !secret && achievement.category == selectedCategory
                }
            }

        val unlockedCount: Int
            get() = achievements.count { isUnlocked(it) }

        val totalPoints: Int
            get() = achievements.filter { isUnlocked(it) }.sumOf { it.points }

        fun isUnlocked(achievement: Achievement): Boolean = progress[achievement.id]?.isUnlocked == true

        /** Share of the way to the unlock, 0 to 1. */
        fun progressFraction(achievement: Achievement): Float {
            val entry = progress[achievement.id] ?: return 0f
            if (entry.isUnlocked) return 1f
            return (entry.progress.toFloat() / achievement.requiredProgress).coerceIn(0f, 1f)
        }

        /** Hidden achievements keep their title and description back until unlocked. */
        fun isConcealed(achievement: Achievement): Boolean = achievement.isHidden && !isUnlocked(achievement)
    }
}
