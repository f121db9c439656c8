/*
 * Resolves the Application from Injekt and removes a subdirectory of its cache directory,
 * returning false only when the Application is unavailable.
 */
package priverix.core.migration.migrations

import android.app.Application
import java.io.File
import priverix.core.migration.Migration
import priverix.core.migration.MigrationContext
import uy.kohesive.injekt.Injekt

/**
 * Deletes the old "chapter_disk_cache" directory from the app's cache directory.
 */
class InternalChapterCacheDirMigration : Migration {
    override val version: Float = 15f

    override suspend fun invoke(migrationContext: MigrationContext): Boolean {
        with(Injekt.getInstanceOrNull(Application::class.java) as Application? ?: return false) {
            // Inside with, the right-hand cacheDir is Application.cacheDir, which this local val
            // then shadows.
            val cacheDir = File(cacheDir, "chapter_disk_cache")
            // The Boolean result of deleteRecursively is ignored, so a missing directory or a
            // partial delete still ends in true.
            cacheDir.deleteRecursively()
        }

        return true
    }
}
