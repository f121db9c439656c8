/*
 * Migrates legacy activity data into the ActivityDataRepository resolved from Injekt, returning
 * early when the migrator reports no migration is needed. The outcome is only logged, never
 * returned or rethrown: success logs the migrated and failed counts plus the duration, and failure
 * logs the result's error.
 */
package eu.kanade.tachiyomi

import eu.kanade.tachiyomi.data.backup.restore.LegacyActivityDataMigrator
import kotlinx.coroutines.CoroutineScope
import logcat.LogPriority
import logcat.logcat
import tachiyomi.domain.achievement.repository.ActivityDataRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Migrate legacy activity data if a migration is needed.
 */
private suspend fun App.migrateLegacyActivityData(scope: CoroutineScope) {
    try {
        val migrator = LegacyActivityDataMigrator(
            context = this,
            activityDataRepository = Injekt.get<ActivityDataRepository>(),
        )

        if (!migrator.isMigrationNeeded()) {
            return
        }

        scope.logcat(LogPriority.DEBUG) { "[MIGRATION] Starting legacy activity data migration..." }
        val result = migrator.migrate()

        // A successful result can still carry failed records, which are logged as a count rather
        // than treated as a failure.
        if (result.success) {
            scope.logcat(LogPriority.DEBUG) {
                buildString {
                    append("[MIGRATION] Migration completed: ")
                    append("${result.recordsMigrated} records migrated, ")
                    append("${result.recordsFailed} failed in ")
                    append("${result.duration}ms")
                }
            }
        } else {
            scope.logcat(LogPriority.WARN) {
                "[MIGRATION] Migration failed: ${result.error}"
            }
        }
    } catch (e: Exception) {
        // Any Exception, including a failed repository lookup from Injekt, is logged here and
        // stops at this point instead of reaching the caller.
        scope.logcat(LogPriority.WARN) {
            "[MIGRATION] Error during legacy data migration: ${e.message}"
        }
    }
}
