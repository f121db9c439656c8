/*
 * Holds the switches for which backup sections a restore brings back: every section is on by
 * default except extensions, and canRestore tells whether any section is chosen.
 */
package eu.kanade.tachiyomi.data.backup.restore

/** Which sections of a backup a restore brings back. */
data class RestoreOptions(
    val libraryEntries: Boolean = true,
    val categories: Boolean = true,
    val appSettings: Boolean = true,
    val sourceSettings: Boolean = true,
    val extensionRepoSettings: Boolean = true,
    val customButtons: Boolean = true,
    val extensions: Boolean = false,
    val achievements: Boolean = true,
    val stats: Boolean = true,
    val restoreAnime: Boolean = true,
    val restoreManga: Boolean = true,
    val restoreNovel: Boolean = true,
) {
    /**
     * True when at least one of the nine section flags is on; restoreAnime, restoreManga and
     * restoreNovel are not read here.
     */
    fun canRestore(): Boolean =
        libraryEntries || categories || appSettings || sourceSettings || extensionRepoSettings ||
            customButtons || extensions || achievements || stats
}
