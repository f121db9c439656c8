/*
 * Sets a boolean preference flag on first run and leaves it set afterwards. It returns true on
 * every path, including when PreferenceStore is missing, so it never reports failure.
 */
package priverix.core.migration.migrations

import priverix.core.migration.Migration
import priverix.core.migration.MigrationContext
import tachiyomi.core.common.preference.PreferenceStore
import uy.kohesive.injekt.Injekt

/**
 * Records once that the version 187 catch-up has run.
 */
class ForceMissedMigrations187 : Migration {
    override val version = 187.0f

    override suspend fun invoke(migrationContext: MigrationContext): Boolean {
        val preferenceStore = Injekt.getInstanceOrNull(PreferenceStore::class.java) as PreferenceStore?
            ?: return true
        val doneKey = "force_missed_migrations_187_done"
        val done = preferenceStore.getBoolean(doneKey, false)
        // Once the flag reads true, the method returns before writing it again.
        if (done.get()) return true
        done.set(true)
        return true
    }
}
