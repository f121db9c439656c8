/*
 * Holds the on/off switches that decide which sections a backup contains. Every switch defaults to
 * on except private settings and sister-app compatibility. The companion groups Entry rows for the
 * options screens. Each row reads its flag with a property reference and writes it through copy,
 * so an options value is never changed in place, only replaced by a new one. A row's enabled
 * function lets it depend on another flag. Being Serializable, the whole value can be stored and
 * read back as one object.
 */
package eu.kanade.tachiyomi.data.backup.create

import dev.icerock.moko.resources.StringResource
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.serialization.Serializable
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR

/** What a backup holds (cloud sync keeps its own choice as JSON). */
@Serializable
data class BackupOptions(
    val libraryEntries: Boolean = true,
    val categories: Boolean = true,
    val chapters: Boolean = true,
    val history: Boolean = true,
    val backupManga: Boolean = true,
    val backupNovel: Boolean = true,
    val appSettings: Boolean = true,
    val sourceSettings: Boolean = true,
    val privateSettings: Boolean = false,
    val sisterAppCompatible: Boolean = false,
    val extensionRepoSettings: Boolean = true,
    val achievements: Boolean = true,
    val backupAnime: Boolean = true,
) {

    /** One checkbox of the options screens: its label, how it reads and sets the options, and when it can be changed. */
    data class Entry(
        val label: StringResource,
        val getter: (BackupOptions) -> Boolean,
        val setter: (BackupOptions, Boolean) -> BackupOptions,
        val enabled: (BackupOptions) -> Boolean = { true },
    )

    companion object {
        // The anime, manga, novel, chapters and history rows are enabled only while libraryEntries
        // is on. Turning it off leaves their own values unchanged, so turning it back on restores
        // the earlier choices. BackupCreator likewise checks libraryEntries together with
        // backupAnime or backupManga, not either flag alone. The categories row has no enabled
        // function and stays editable on its own.
        val libraryOptions: ImmutableList<Entry> = persistentListOf(
            Entry(MR.strings.label_library, BackupOptions::libraryEntries, { o, v -> o.copy(libraryEntries = v) }),
            Entry(AYMR.strings.label_anime, BackupOptions::backupAnime, { o, v -> o.copy(backupAnime = v) }, BackupOptions::libraryEntries),
            Entry(AYMR.strings.label_manga, BackupOptions::backupManga, { o, v -> o.copy(backupManga = v) }, BackupOptions::libraryEntries),
            Entry(AYMR.strings.label_novel, BackupOptions::backupNovel, { o, v -> o.copy(backupNovel = v) }, BackupOptions::libraryEntries),
            Entry(MR.strings.chapters, BackupOptions::chapters, { o, v -> o.copy(chapters = v) }, BackupOptions::libraryEntries),
            Entry(MR.strings.history, BackupOptions::history, { o, v -> o.copy(history = v) }, BackupOptions::libraryEntries),
            Entry(MR.strings.categories, BackupOptions::categories, { o, v -> o.copy(categories = v) }),
        )

        // Rows in this and the following groups use the default enabled function, so they can
        // always be changed.
        val settingsOptions: ImmutableList<Entry> = persistentListOf(
            Entry(MR.strings.app_settings, BackupOptions::appSettings, { o, v -> o.copy(appSettings = v) }),
            Entry(MR.strings.source_settings, BackupOptions::sourceSettings, { o, v -> o.copy(sourceSettings = v) }),
        )

        val extensionOptions: ImmutableList<Entry> = persistentListOf(
            Entry(MR.strings.extensionRepo_settings, BackupOptions::extensionRepoSettings, { o, v -> o.copy(extensionRepoSettings = v) }),
        )

        val achievementsOptions: ImmutableList<Entry> = persistentListOf(
            Entry(AYMR.strings.label_achievements, BackupOptions::achievements, { o, v -> o.copy(achievements = v) }),
        )

        val compatOptions: ImmutableList<Entry> = persistentListOf(
            Entry(MR.strings.pref_backup_sister_app_compat, BackupOptions::sisterAppCompatible, { o, v -> o.copy(sisterAppCompatible = v) }),
        )
    }
}
