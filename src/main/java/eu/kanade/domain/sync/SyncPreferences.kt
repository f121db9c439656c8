package eu.kanade.domain.sync

import tachiyomi.core.common.preference.Preference
import tachiyomi.core.common.preference.PreferenceStore

/**
 * Cloud sync settings; the sync code reads and writes its options through [preferenceStore]. The
 * sign-in and the last sync are private keys, which backups (and so the synced data) leave out.
 */
class SyncPreferences(
    val preferenceStore: PreferenceStore,
) {
    fun googleDriveAccessToken(): Preference<String> = preferenceStore.getString("__PRIVATE_google_drive_access_token", "")

    fun lastSyncTimestamp(): Preference<Long> = preferenceStore.getLong("__PRIVATE_last_sync_timestamp", 0L)
}
