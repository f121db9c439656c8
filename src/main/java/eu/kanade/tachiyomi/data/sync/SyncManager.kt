package eu.kanade.tachiyomi.data.sync

import android.content.Context
import android.net.Uri
import eu.kanade.domain.sync.SyncPreferences
import eu.kanade.tachiyomi.data.backup.BackupNotifier
import eu.kanade.tachiyomi.data.backup.create.BackupCreator
import eu.kanade.tachiyomi.data.backup.create.BackupOptions
import eu.kanade.tachiyomi.data.backup.restore.BackupRestorer
import eu.kanade.tachiyomi.data.backup.restore.RestoreOptions
import eu.kanade.tachiyomi.data.sync.service.GoogleDriveService
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File
import java.util.Date

/**
 * One cloud sync: the synced data on Drive (a backup of what the cloud sync options include) is merged into
 * the library the way a restore merges, then this device's data, now holding both, replaces it on Drive.
 */
class SyncManager(
    private val context: Context,
    private val syncPreferences: SyncPreferences = Injekt.get(),
    private val service: GoogleDriveService = Injekt.get(),
) {

    /** Runs the sync; returns the restore's errors for the remote entries that could not be merged. */
    suspend fun syncNow(): List<Pair<Date, String>> {
        val options = syncPreferences.getCloudSyncOptions()
        val dir = File(context.cacheDir, "sync").apply { mkdirs() }
        val errors = service.download()?.let { remote ->
            val file = File(dir, "remote.proto.gz").apply { writeBytes(remote) }
            BackupRestorer(context, BackupNotifier(context), isSync = true).restore(Uri.fromFile(file), options.toRestoreOptions())
        }.orEmpty()
        val local = File(dir, "local.proto.gz")
        BackupCreator(context, isAutoBackup = false).backup(Uri.fromFile(local), options)
        service.upload(local.readBytes())
        syncPreferences.lastSyncTimestamp().set(System.currentTimeMillis())
        return errors
    }

    private fun BackupOptions.toRestoreOptions() = RestoreOptions(
        libraryEntries = libraryEntries,
        categories = categories,
        appSettings = appSettings,
        sourceSettings = sourceSettings,
        extensionRepoSettings = extensionRepoSettings,
        achievements = achievements,
        restoreManga = backupManga,
        restoreNovel = backupNovel,
    )
}
