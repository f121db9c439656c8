package eu.kanade.tachiyomi.ui.player.settings

import tachiyomi.core.common.preference.PreferenceStore

/**
 * Player audio settings, kept in [preferenceStore].
 */
class AudioPreferences(
    val preferenceStore: PreferenceStore,
)
