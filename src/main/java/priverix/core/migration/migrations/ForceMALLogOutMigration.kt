/*
 * Resolves TrackerManager from Injekt and returns false only when it is absent; otherwise it
 * returns true whether or not a logout happened.
 */
package priverix.core.migration.migrations

import eu.kanade.tachiyomi.data.track.TrackerManager
import priverix.core.migration.Migration
import priverix.core.migration.MigrationContext
import uy.kohesive.injekt.Injekt

/**
 * Logs out of MyAnimeList if it is logged in.
 */
class ForceMALLogOutMigration : Migration {
    override val version = 54f

    override suspend fun invoke(migrationContext: MigrationContext): Boolean {
        val trackManager = Injekt.getInstanceOrNull(TrackerManager::class.java) as TrackerManager?
            ?: return false
        // takeIf yields null when not logged in, so logout is skipped.
        trackManager.myAnimeList.takeIf { it.isLoggedIn }?.logout()
        return true
    }
}
