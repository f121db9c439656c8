package priverix.core.migration

import logcat.LogPriority
import priverix.core.migration.migrations.migrations
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.core.common.util.system.logcat

/**
 * Runs the app-upgrade migrations at start.
 */
object Migrator {

    /**
     * Compares the version that last ran (stored in [preferenceStore]) with [newVersion] and runs
     * every migration in between, then stores [newVersion]. A fresh install runs none. Returns
     * whether every migration that ran succeeded.
     */
    suspend fun migrate(
        preferenceStore: PreferenceStore,
        newVersion: Int,
        migrations: List<Migration> = priverix.core.migration.migrations.migrations,
        dryrun: Boolean = false,
    ): Boolean {
        val lastVersion = preferenceStore.getInt("last_version_code", 0)
        val oldVersion = lastVersion.get()
        val result = if (oldVersion > 0) run(oldVersion, newVersion, migrations, dryrun) else true
        if (!dryrun) lastVersion.set(newVersion)
        return result
    }

    /**
     * Runs, in version order, each migration with oldVersion < version <= newVersion. A failed or
     * throwing migration does not stop the later ones.
     */
    suspend fun run(oldVersion: Int, newVersion: Int, migrations: List<Migration>, dryrun: Boolean = false): Boolean {
        val context = MigrationContext(dryrun)
        return migrations
            .filter { it.version > oldVersion && it.version <= newVersion }
            .sortedBy { it.version }
            .map { migration ->
                try {
                    migration(context)
                } catch (e: Exception) {
                    logcat(LogPriority.ERROR, e) { "Migration ${migration.version} failed" }
                    false
                }
            }
            .all { it }
    }
}
