package tachiyomi.domain.download.service

import tachiyomi.core.common.preference.Preference
import tachiyomi.core.common.preference.PreferenceStore

/**
 * Download settings; the download screens keep their pacing values (delay, jitter, timeout, speed
 * limit) in [preferenceStore] under their own keys.
 */
class DownloadPreferences(
    val preferenceStore: PreferenceStore,
) {

    fun downloadOnlyOverWifi(): Preference<Boolean> = preferenceStore.getBoolean("pref_download_only_over_wifi_key", true)

    /** Whether the library update downloads the new chapters it finds. */
    fun downloadNewChapters(): Preference<Boolean> = preferenceStore.getBoolean("download_new", false)
}
