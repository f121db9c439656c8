package priverix.core.migration

/**
 * One app-upgrade step, run once when the app is updated past [version] from an older version.
 */
interface Migration {
    val version: Float

    /** Returns whether the step succeeded. */
    suspend operator fun invoke(migrationContext: MigrationContext): Boolean
}
