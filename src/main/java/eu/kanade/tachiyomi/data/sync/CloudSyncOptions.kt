package eu.kanade.tachiyomi.data.sync

import eu.kanade.domain.sync.SyncPreferences
import eu.kanade.tachiyomi.data.backup.create.BackupOptions
import kotlinx.serialization.json.Json

private val optionsJson = Json { ignoreUnknownKeys = true }

private fun SyncPreferences.cloudSyncOptions() = preferenceStore.getString("cloud_sync_options", "")

/** What cloud sync includes: the options saved by the cloud sync options screen, or every default. */
fun SyncPreferences.getCloudSyncOptions(): BackupOptions =
    cloudSyncOptions().get().takeIf { it.isNotEmpty() }
        ?.let { runCatching { optionsJson.decodeFromString(BackupOptions.serializer(), it) }.getOrNull() }
        ?: BackupOptions()

fun SyncPreferences.setCloudSyncOptions(options: BackupOptions) {
    cloudSyncOptions().set(optionsJson.encodeToString(BackupOptions.serializer(), options))
}
