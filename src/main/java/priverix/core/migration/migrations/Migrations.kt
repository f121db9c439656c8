package priverix.core.migration.migrations

import priverix.core.migration.Migration

/**
 * The app-upgrade migrations [priverix.core.migration.Migrator] runs.
 */
val migrations: List<Migration>
    get() = listOf(
        InternalChapterCacheDirMigration(),
        ForceMALLogOutMigration(),
        ExternalRepoMigration(),
        ForceMissedMigrations187(),
        ExtensionRepoToStoreMigration(),
    )
