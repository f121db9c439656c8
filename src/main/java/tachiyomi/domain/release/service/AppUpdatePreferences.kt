package tachiyomi.domain.release.service

import tachiyomi.core.common.preference.Preference
import tachiyomi.core.common.preference.PreferenceStore

/**
 * App update state: the version the user chose to skip and the version whose APK is already
 * downloaded ("" for none).
 */
class AppUpdatePreferences(
    val preferenceStore: PreferenceStore,
) {

    fun ignoredAppUpdateVersion(): Preference<String> = preferenceStore.getString("ignored_app_update_version", "")

    fun downloadedAppUpdateVersion(): Preference<String> =
        preferenceStore.getString("downloaded_app_update_version", "")
}
