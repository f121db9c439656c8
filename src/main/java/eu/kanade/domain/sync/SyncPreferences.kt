package eu.kanade.domain.sync

import tachiyomi.core.common.preference.PreferenceStore

/**
 * Cloud sync settings; the sync code reads and writes its options through [preferenceStore].
 */
class SyncPreferences(
    val preferenceStore: PreferenceStore,
)
