/*
 * Reads and writes user_profile rows through the achievements database, converting between the row
 * and UserProfile. The title, badge and theme lists are stored as JSON text and decoded back with
 * the shared json instance. Counts widen to Long on save and narrow with toInt on read.
 */
package tachiyomi.data.achievement

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToOneOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import tachiyomi.data.achievement.database.AchievementsDatabase
import tachiyomi.domain.achievement.model.UserProfile
import tachiyomi.domain.achievement.repository.UserProfileRepository

class UserProfileRepositoryImpl(
    private val database: AchievementsDatabase,
) : UserProfileRepository {

    private val queries get() = database.database.user_profileQueries

    /**
     * Emits null while no row exists for userId, and re-queries on IO when the table is notified.
     */
    override fun getProfile(userId: String): Flow<UserProfile?> =
        queries.getUserProfile(userId).asFlow().mapToOneOrNull(Dispatchers.IO).map { it?.let(::toProfile) }

    /**
     * A one-time read for callers that need the current value, such as UserProfileManager.
     */
    override suspend fun getProfileSync(userId: String): UserProfile? = withContext(Dispatchers.IO) {
        queries.getUserProfile(userId).executeAsOneOrNull()?.let(::toProfile)
    }

    override suspend fun saveProfile(profile: UserProfile) = withContext(Dispatchers.IO) {
        // All 13 columns are passed from the profile, so callers save a whole profile;
        // UserProfileManager does so by copying the one it read.
        queries.upsert(
            user_id = profile.userId,
            username = profile.username,
            level = profile.level.toLong(),
            current_xp = profile.currentXP.toLong(),
            xp_to_next_level = profile.xpToNextLevel.toLong(),
            total_xp = profile.totalXP.toLong(),
            titles = json.encodeToString(profile.titles),
            badges = json.encodeToString(profile.badges),
            unlocked_themes = json.encodeToString(profile.unlockedThemes),
            achievements_unlocked = profile.achievementsUnlocked.toLong(),
            total_achievements = profile.totalAchievements.toLong(),
            join_date = profile.joinDate,
            last_updated = profile.lastUpdated,
        )
    }

    /**
     * decodeFromString takes its target type from the UserProfile parameters and throws on
     * malformed list JSON.
     */
    private fun toProfile(row: User_profile): UserProfile = UserProfile(
        userId = row.user_id,
        username = row.username,
        level = row.level.toInt(),
        currentXP = row.current_xp.toInt(),
        xpToNextLevel = row.xp_to_next_level.toInt(),
        totalXP = row.total_xp.toInt(),
        titles = json.decodeFromString(row.titles),
        badges = json.decodeFromString(row.badges),
        unlockedThemes = json.decodeFromString(row.unlocked_themes),
        achievementsUnlocked = row.achievements_unlocked.toInt(),
        totalAchievements = row.total_achievements.toInt(),
        joinDate = row.join_date,
        lastUpdated = row.last_updated,
    )

    private companion object {
        val json = Json { ignoreUnknownKeys = true }
    }
}
