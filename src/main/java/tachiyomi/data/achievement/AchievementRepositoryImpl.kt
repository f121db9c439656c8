/*
 * Stores achievement definitions and progress in the achievements database and turns rows back
 * into domain objects. Reads are Flows that re-run on IO whenever the table is notified, and
 * writes switch to IO and group related statements in transactions. On insert, a tiered
 * achievement is split into a parent row plus tier rows, and foldTiers reassembles them on read.
 * Rewards and tags travel as JSON text through the shared json instance.
 */
package tachiyomi.data.achievement

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import tachiyomi.data.achievement.database.AchievementsDatabase
import tachiyomi.domain.achievement.model.Achievement
import tachiyomi.domain.achievement.model.AchievementCategory
import tachiyomi.domain.achievement.model.AchievementProgress
import tachiyomi.domain.achievement.model.AchievementTier
import tachiyomi.domain.achievement.model.AchievementType
import tachiyomi.domain.achievement.model.Reward
import tachiyomi.domain.achievement.repository.AchievementRepository

class AchievementRepositoryImpl(
    private val database: AchievementsDatabase,
) : AchievementRepository {

    /**
     * Getters rather than stored values, so each use reads the query group from the database at
     * call time.
     */
    private val queries get() = database.database.achievementsQueries
    private val progressQueries get() = database.database.achievement_progressQueries

    /**
     * Each emission holds only parent rows, with their tiers folded in from the same result set.
     */
    override fun getAll(): Flow<List<Achievement>> =
        queries.selectAll().asFlow().mapToList(Dispatchers.IO).map(::foldTiers)

    override fun getProgress(achievementId: String): Flow<AchievementProgress?> =
        progressQueries.getById(achievementId).asFlow().mapToOneOrNull(Dispatchers.IO).map { row -> row?.let(::toProgress) }

    override fun getAllProgress(): Flow<List<AchievementProgress>> =
        progressQueries.selectAll().asFlow().mapToList(Dispatchers.IO).map { rows -> rows.map(::toProgress) }

    /**
     * A tiered achievement is stored as its own row plus one row per tier, whose tier_group names
     * the achievement and tier_level the tier.
     */
    override suspend fun insertAchievement(achievement: Achievement) = withContext(Dispatchers.IO) {
        // Deleting the old tier rows first means a tier dropped from the definition disappears;
        // e.g. a stored version with three tiers rewritten with two leaves no _tier_3 row. Inside
        // one transaction, so a failure rolls back both the deletion and the new rows.
        database.database.transaction {
            queries.deleteTierGroup(achievement.id)
            upsertRow(achievement, tierGroup = null, tierLevel = null)
            // Tier rows copy the parent but take the tier's own numbers and texts, fall back to
            // the parent badge, and carry no rewards or unlockable; tierRowId gives
            // read_100_tier_2 for id read_100 at level 2.
            achievement.tiers.orEmpty().forEach { tier ->
                upsertRow(
                    achievement.copy(
                        id = tierRowId(achievement.id, tier.level),
                        threshold = tier.threshold,
                        points = tier.points,
                        title = tier.title,
                        description = tier.description,
                        badgeIcon = tier.badgeIcon ?: achievement.badgeIcon,
                        rewards = null,
                        unlockableId = null,
                    ),
                    tierGroup = achievement.id,
                    tierLevel = tier.level,
                )
            }
        }
    }

    /**
     * season and reward_set are always bound as null here, so an update through upsert also clears
     * any value stored in them; booleans go in as 1 or 0.
     */
    private fun upsertRow(achievement: Achievement, tierGroup: String?, tierLevel: Int?) {
        queries.upsert(
            id = achievement.id,
            type = achievement.type.name,
            category = achievement.category.name,
            threshold = achievement.threshold?.toLong(),
            points = achievement.points.toLong(),
            title = achievement.title,
            description = achievement.description,
            badge_icon = achievement.badgeIcon,
            is_hidden = if (achievement.isHidden) 1L else 0L,
            is_secret = if (achievement.isSecret) 1L else 0L,
            unlockable_id = achievement.unlockableId,
            version = achievement.version.toLong(),
            created_at = achievement.createdAt,
            rewards = achievement.rewards?.let { json.encodeToString(it) },
            rarity = achievement.rarity,
            tags = achievement.tags?.let { json.encodeToString(it) },
            hint = achievement.hint,
            season = null,
            tier_group = tierGroup,
            tier_level = tierLevel?.toLong(),
            reward_set = null,
        )
    }

    /**
     * A single statement, so no transaction; the boolean is stored as 1 or 0 and the Int counts
     * widen to Long.
     */
    override suspend fun insertOrUpdateProgress(progress: AchievementProgress) = withContext(Dispatchers.IO) {
        progressQueries.upsert(
            achievement_id = progress.achievementId,
            progress = progress.progress.toLong(),
            max_progress = progress.maxProgress.toLong(),
            is_unlocked = if (progress.isUnlocked) 1L else 0L,
            unlocked_at = progress.unlockedAt,
            last_updated = progress.lastUpdated,
            current_tier = progress.currentTier.toLong(),
            max_tier = progress.maxTier.toLong(),
            tier_progress = progress.tierProgress.toLong(),
            tier_max_progress = progress.tierMaxProgress.toLong(),
        )
    }

    override suspend fun deleteAchievement(achievementId: String) = withContext(Dispatchers.IO) {
        // Together in one transaction, so a failure in any step leaves the definition, its tiers
        // and its progress as they were.
        database.database.transaction {
            queries.deleteTierGroup(achievementId)
            queries.deleteById(achievementId)
            progressQueries.deleteById(achievementId)
        }
    }

    companion object {
        /**
         * ignoreUnknownKeys lets rewards JSON that carries fields the Reward class lacks still
         * decode.
         */
        private val json = Json { ignoreUnknownKeys = true }

        /**
         * Used to write tier rows; foldTiers itself groups by tier_group, not by this id.
         */
        fun tierRowId(achievementId: String, level: Int) = "${achievementId}_tier_$level"

        /** Puts the tier rows into their achievement's tiers, in level order. */
        fun foldTiers(rows: List<Achievements>): List<Achievement> {
            // Tier rows must have tier_level and threshold set, since a null in either throws on
            // the !!. Tier rows whose group has no parent row in the list are dropped.
            val tiersByGroup = rows.filter { it.tier_group != null }
                .groupBy({ it.tier_group!! }) {
                    AchievementTier(it.tier_level!!.toInt(), it.threshold!!.toInt(), it.points.toInt(), it.title, it.description, it.badge_icon)
                }
            // An achievement with no tier rows gets tiers = null rather than an empty list; e.g.
            // parent A with tier rows at levels 3 and 1 comes back with tiers ordered 1, 3.
            return rows.filter { it.tier_group == null }.map { row ->
                toAchievement(row).copy(tiers = tiersByGroup[row.id]?.sortedBy { it.level })
            }
        }

        /**
         * valueOf throws IllegalArgumentException when a stored type or category name is not an
         * enum constant, and malformed rewards or tags JSON throws from decodeFromString. tiers is
         * left unset here and filled by foldTiers.
         */
        fun toAchievement(row: Achievements): Achievement = Achievement(
            id = row.id,
            type = AchievementType.valueOf(row.type),
            category = AchievementCategory.valueOf(row.category),
            threshold = row.threshold?.toInt(),
            points = row.points.toInt(),
            title = row.title,
            description = row.description,
            badgeIcon = row.badge_icon,
            isHidden = row.is_hidden != 0L,
            isSecret = row.is_secret != 0L,
            unlockableId = row.unlockable_id,
            version = row.version.toInt(),
            createdAt = row.created_at,
            rewards = row.rewards?.let { json.decodeFromString<List<Reward>>(it) },
            rarity = row.rarity,
            tags = row.tags?.let { json.decodeFromString<List<String>>(it) },
            hint = row.hint,
        )

        fun toProgress(row: Achievement_progress): AchievementProgress = AchievementProgress(
            achievementId = row.achievement_id,
            progress = row.progress.toInt(),
            maxProgress = row.max_progress.toInt(),
            isUnlocked = row.is_unlocked != 0L,
            unlockedAt = row.unlocked_at,
            lastUpdated = row.last_updated,
            currentTier = row.current_tier.toInt(),
            maxTier = row.max_tier.toInt(),
            tierProgress = row.tier_progress.toInt(),
            tierMaxProgress = row.tier_max_progress.toInt(),
        )
    }
}
