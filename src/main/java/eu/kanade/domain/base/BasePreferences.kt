package eu.kanade.domain.base

import android.content.Context
import tachiyomi.core.common.preference.Preference
import tachiyomi.core.common.preference.PreferenceStore

/** App-wide switches (minimal form: the members the start chain reads). */
class BasePreferences(
    val context: Context,
    private val preferenceStore: PreferenceStore,
) {

    fun downloadedOnly() = preferenceStore.getBoolean("pref_downloaded_only", false)

    fun incognitoMode() = preferenceStore.getBoolean("incognito_mode", false)

    fun hardwareBitmapThreshold() = preferenceStore.getInt("pref_hardware_bitmap_threshold", 4096)

    fun lastVersionCode() = preferenceStore.getInt(Preference.appStateKey("last_version_code"), 0)
}
