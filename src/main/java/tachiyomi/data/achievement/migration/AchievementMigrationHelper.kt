package tachiyomi.data.achievement.migration

/**
 * Helper for migrating existing achievement progress into tiered achievements.
 */
class AchievementMigrationHelper {

    /**
     * An empty companion still lets extension functions be declared on
     * AchievementMigrationHelper.Companion.
     */
    companion object
}
