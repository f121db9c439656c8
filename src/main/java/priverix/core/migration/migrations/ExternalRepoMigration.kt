/*
 * Rewrites each entry of the "extension_repos" string-set preference into a full raw-GitHub repo
 * URL built around that entry, and returns false if SourcePreferences cannot be obtained.
 */
package priverix.core.migration.migrations

import eu.kanade.domain.source.service.SourcePreferences
import priverix.core.migration.Migration
import priverix.core.migration.MigrationContext
import uy.kohesive.injekt.Injekt

class ExternalRepoMigration : Migration {
    override val version: Float = 114f

    override suspend fun invoke(migrationContext: MigrationContext): Boolean {
        val sourcePreferences = Injekt.getInstanceOrNull(SourcePreferences::class.java) as SourcePreferences?
            ?: return false
        val pref = sourcePreferences.preferenceStore.getStringSet("extension_repos", emptySet())
        // An empty set is written back as an empty set.
        pref.set(
            pref.get().map { "https://raw.githubusercontent.com/$it/repo" }.toSet(),
        )

        return true
    }
}
