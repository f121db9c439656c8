/*
 * Declares storage for achievement definitions and per-achievement progress. Reads are flows and
 * writes are suspend calls.
 */
package tachiyomi.domain.achievement.repository

import kotlinx.coroutines.flow.Flow
import tachiyomi.domain.achievement.model.Achievement
import tachiyomi.domain.achievement.model.AchievementProgress

interface AchievementRepository {
    fun getAll(): Flow<List<Achievement>>

    /**
     * Null when no progress is stored for that id.
     */
    fun getProgress(achievementId: String): Flow<AchievementProgress?>

    fun getAllProgress(): Flow<List<AchievementProgress>>

    suspend fun insertAchievement(achievement: Achievement)

    /**
     * One call covers both new and existing progress, so callers need not check first.
     */
    suspend fun insertOrUpdateProgress(progress: AchievementProgress)

    /** Removes the achievement with its tiers and progress. */
    suspend fun deleteAchievement(achievementId: String)
}
