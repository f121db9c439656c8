package tachiyomi.domain.backup.service

import tachiyomi.core.common.preference.PreferenceStore

/**
 * Backup settings, kept in [preferenceStore].
 */
class BackupPreferences(
    val preferenceStore: PreferenceStore,
)
