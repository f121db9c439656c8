/*
 * Outcome of merging achievement progress: either Success with the merged count and tier position,
 * or NothingToMigrate.
 */
package tachiyomi.data.achievement.migration

/**
 * Result of a migration operation.
 */
sealed class MigrationResult {
    data class Success(
        val mergedCount: Int,
        val newAchievementId: String,
        val currentTier: Int,
        val maxTier: Int,
    ) : MigrationResult()

    data object NothingToMigrate : MigrationResult()
}
