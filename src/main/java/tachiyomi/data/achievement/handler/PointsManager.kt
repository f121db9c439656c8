package tachiyomi.data.achievement.handler

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tachiyomi.data.achievement.User_profile
import tachiyomi.data.achievement.database.AchievementsDatabase

/**
 * Keeps the points (XP), level and unlock count of the default profile in user_profile.
 */
class PointsManager(
    private val database: AchievementsDatabase,
) {
    private val queries get() = database.database.user_profileQueries

    /** Adds [points] to the total and recomputes level and the XP within it. */
    suspend fun addPoints(points: Int) = withContext(Dispatchers.IO) {
        if (points <= 0) return@withContext
        database.database.transaction {
            val profile = profileOrDefault()
            val totalXp = profile.total_xp + points
            val (level, currentXp, toNext) = levelFor(totalXp)
            queries.updateXP(totalXp, currentXp, level, toNext, System.currentTimeMillis(), profile.user_id)
        }
    }

    /** Counts one more unlocked achievement on the profile. */
    suspend fun incrementUnlocked() = withContext(Dispatchers.IO) {
        database.database.transaction {
            val profile = profileOrDefault()
            queries.upsert(
                profile.user_id, profile.username, profile.level, profile.current_xp,
                profile.xp_to_next_level, profile.total_xp, profile.titles, profile.badges,
                profile.unlocked_themes, profile.achievements_unlocked + 1, profile.total_achievements,
                profile.join_date, System.currentTimeMillis(),
            )
        }
    }

    /** The stored profile; a new one is written first when there is none. */
    private fun profileOrDefault(): User_profile {
        queries.getDefaultProfile().executeAsOneOrNull()?.let { return it }
        val now = System.currentTimeMillis()
        queries.upsert(DEFAULT_USER, null, 1, 0, XP_PER_LEVEL, 0, "[]", "[]", "[]", 0, 0, now, now)
        return queries.getDefaultProfile().executeAsOne()
    }

    companion object {
        const val DEFAULT_USER = "default"
        const val XP_PER_LEVEL = 100L

        /**
         * Level n needs n * 100 XP to reach level n + 1, so 100 XP is level 2 and 300 XP level 3.
         * Returns level, XP into that level and XP the level needs.
         */
        fun levelFor(totalXp: Long): Triple<Long, Long, Long> {
            var level = 1L
            var remaining = totalXp
            while (remaining >= level * XP_PER_LEVEL) {
                remaining -= level * XP_PER_LEVEL
                level++
            }
            return Triple(level, remaining, level * XP_PER_LEVEL)
        }
    }
}
