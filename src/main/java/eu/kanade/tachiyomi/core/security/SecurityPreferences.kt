package eu.kanade.tachiyomi.core.security

import tachiyomi.core.common.preference.Preference
import tachiyomi.core.common.preference.PreferenceStore

/**
 * App lock and privacy of notifications.
 */
class SecurityPreferences(
    val preferenceStore: PreferenceStore,
) {

    fun useAuthenticator(): Preference<Boolean> = preferenceStore.getBoolean("use_biometric_lock", false)

    fun hideNotificationContent(): Preference<Boolean> = preferenceStore.getBoolean("hide_notification_content", false)
}
