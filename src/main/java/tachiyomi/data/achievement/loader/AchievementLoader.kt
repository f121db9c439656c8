/*
 * Reads the bundled achievement JSON on the IO dispatcher and checks each definition against one
 * snapshot of the stored achievements. Each definition that needs writing becomes a domain
 * Achievement, with text from the resolver and tiers ordered by level. When a written definition
 * names ids it replaces and has tiers, those old achievements are merged into it right after its
 * insert.
 */
package tachiyomi.data.achievement.loader

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import logcat.LogPriority
import logcat.logcat
import tachiyomi.data.achievement.localization.AchievementTextResolver
import tachiyomi.data.achievement.migration.AchievementMigrationHelper
import tachiyomi.data.achievement.migration.mergeIntoTiered
import tachiyomi.data.achievement.model.AchievementDefinitions
import tachiyomi.data.achievement.model.AchievementJson
import tachiyomi.domain.achievement.model.Achievement
import tachiyomi.domain.achievement.model.AchievementCategory
import tachiyomi.domain.achievement.model.AchievementTier
import tachiyomi.domain.achievement.model.AchievementType
import tachiyomi.domain.achievement.repository.AchievementRepository

/**
 * Loads the achievement definitions from the app's assets into the achievements table at start.
 * A definition is written when it is new, when its version is newer than the stored one, or when
 * stored definitions lack rewards the file now gives.
 */
class AchievementLoader(
    private val context: Context,
    private val repository: AchievementRepository,
    private val json: Json,
    private val textResolver: AchievementTextResolver,
) {
    /** Returns how many definitions were written. */
    suspend fun loadAchievements(): Int {
        val definitions = readDefinitions()
        // first() takes only the current emission, so this is a one-time snapshot and not a live
        // subscription.
        val stored = repository.getAll().first()
        val storedById = stored.associateBy { it.id }
        // This is computed once for the whole list. When it is true, every definition is rewritten
        // in this run, whatever its version.
        val backfill = shouldBackfillRewards(stored, definitions.achievements)
        val now = System.currentTimeMillis()
        var written = 0
        definitions.achievements.forEach { definition ->
            val existing = storedById[definition.id]
            // A definition is skipped only when a stored row exists, its version is at least the
            // file's, and no backfill is due. For example, stored 2 against file 2 is skipped, but
            // file 3 is rewritten.
            if (existing != null && existing.version >= definition.version && !backfill) return@forEach
            // Rewrites keep the stored creation time, and only new definitions get the current
            // time.
            val achievement = toAchievement(definition, existing?.createdAt ?: now)
            repository.insertAchievement(achievement)
            written++
            definition.replaces?.takeIf { achievement.tiers != null }?.let { oldIds ->
                val result = AchievementMigrationHelper().mergeIntoTiered(repository, oldIds, achievement)
                logcat(LogPriority.DEBUG) { "[ACHIEVEMENTS] Merge into ${achievement.id}: $result" }
            }
        }
        logcat(LogPriority.DEBUG) { "[ACHIEVEMENTS] Loaded ${definitions.achievements.size} definitions, wrote $written" }
        return written
    }

    /**
     * A missing asset or JSON that does not fit AchievementDefinitions throws here and stops the
     * whole load.
     */
    private suspend fun readDefinitions(): AchievementDefinitions = withContext(Dispatchers.IO) {
        val text = context.assets.open(ASSET_PATH).bufferedReader().use { it.readText() }
        json.decodeFromString<AchievementDefinitions>(text)
    }

    private fun toAchievement(definition: AchievementJson, createdAt: Long): Achievement {
        val text = textResolver.resolve(definition)
        // valueOf throws IllegalArgumentException when the type or category string is not an exact
        // constant name.
        return Achievement(
            id = definition.id,
            type = AchievementType.valueOf(definition.type),
            category = AchievementCategory.valueOf(definition.category),
            threshold = definition.threshold,
            points = definition.points,
            title = text.title,
            description = text.description,
            badgeIcon = definition.badgeIcon,
            isHidden = definition.isHidden,
            isSecret = definition.isSecret,
            unlockableId = definition.unlockableId,
            version = definition.version,
            createdAt = createdAt,
            rewards = definition.rewards,
            rarity = definition.rarity,
            tags = definition.tags,
            hint = text.hint,
            tiers = definition.tiers?.sortedBy { it.level }?.map {
                // Tiers are sorted ascending by level, so levels 3, 1, 2 come out as 1, 2, 3.
                // Absent tiers stay null.
                AchievementTier(it.level, it.threshold, it.points, it.title, it.description, it.badgeIcon)
            },
        )
    }

    companion object {
        const val ASSET_PATH = "achievements/achievements.json"
    }
}

/**
 * Returns true when any JSON definition has non-empty rewards while its stored match has null or
 * empty rewards or is not stored at all. Definitions without rewards never make it true.
 */
fun shouldBackfillRewards(
  dbAchievements: List<Achievement>,
  jsonAchievements: List<AchievementJson>,
): Boolean {
  val dbById = dbAchievements.associateBy { it.id }
  return jsonAchievements.any { jsonAchievement ->
    val jsonRewards = jsonAchievement.rewards
    if (jsonRewards.isNullOrEmpty()) {
      false
    } else {
      val dbReward = dbById[jsonAchievement.id]?.rewards
      dbReward.isNullOrEmpty()
    }
  }
}
