package eu.kanade.domain.track.service

import tachiyomi.core.common.preference.PreferenceStore

/**
 * Tracker settings; tracker screens keep their values (such as the Novel Updates list mapping)
 * in [preferenceStore].
 */
class TrackPreferences(
    val preferenceStore: PreferenceStore,
)
