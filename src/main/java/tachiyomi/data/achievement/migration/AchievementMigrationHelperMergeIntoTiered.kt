package tachiyomi.data.achievement.migration

import kotlinx.coroutines.flow.first
import tachiyomi.domain.achievement.model.Achievement
import tachiyomi.domain.achievement.model.AchievementProgress
import tachiyomi.domain.achievement.repository.AchievementRepository

/**
 * Moves the progress of the separate achievements [oldIds] into the tiered achievement [tiered]:
 * the best old progress (or the tiered one's own, if higher) decides the tier reached, the
 * earliest old unlock is kept, and the old achievements are removed.
 */
suspend fun AchievementMigrationHelper.mergeIntoTiered(
    repository: AchievementRepository,
    oldIds: List<String>,
    tiered: Achievement,
): MigrationResult {
    val old = oldIds.mapNotNull { repository.getProgress(it).first() }
    if (old.isEmpty()) return MigrationResult.NothingToMigrate

    val existing = repository.getProgress(tiered.id).first()
    val required = tiered.requiredProgress
    val progress = maxOf(old.maxOf { it.progress }, existing?.progress ?: 0).coerceAtMost(required)
    val tiers = tiered.tiers.orEmpty()
    val currentTier = tiered.tiersReached(progress)
    val isUnlocked = currentTier >= 1
    val now = System.currentTimeMillis()
    repository.insertOrUpdateProgress(
        AchievementProgress(
            achievementId = tiered.id,
            progress = progress,
            maxProgress = required,
            isUnlocked = isUnlocked,
            unlockedAt = if (isUnlocked) (old.mapNotNull { it.unlockedAt } + listOfNotNull(existing?.unlockedAt)).minOrNull() ?: now else null,
            lastUpdated = now,
            currentTier = currentTier,
            maxTier = tiers.size,
            tierProgress = progress,
            tierMaxProgress = tiers.getOrNull(currentTier)?.threshold ?: required,
        ),
    )
    oldIds.forEach { repository.deleteAchievement(it) }
    return MigrationResult.Success(old.size, tiered.id, currentTier, tiers.size)
}
