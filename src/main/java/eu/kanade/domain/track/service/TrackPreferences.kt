package eu.kanade.domain.track.service

import eu.kanade.tachiyomi.data.track.Tracker
import tachiyomi.core.common.preference.Preference
import tachiyomi.core.common.preference.PreferenceStore

/**
 * Tracker settings; tracker screens keep their values (such as the Novel Updates list mapping)
 * in [preferenceStore]. Each tracker's sign-in is kept under its id.
 */
class TrackPreferences(
    val preferenceStore: PreferenceStore,
) {
    fun trackUsername(tracker: Tracker): Preference<String> =
        preferenceStore.getString("pref_mangasync_username_${tracker.id}", "")

    fun trackPassword(tracker: Tracker): Preference<String> =
        preferenceStore.getString("pref_mangasync_password_${tracker.id}", "")

    fun trackToken(tracker: Tracker): Preference<String> =
        preferenceStore.getString("track_token_${tracker.id}", "")

    fun setCredentials(tracker: Tracker, username: String, password: String) {
        trackUsername(tracker).set(username)
        trackPassword(tracker).set(password)
    }
}
