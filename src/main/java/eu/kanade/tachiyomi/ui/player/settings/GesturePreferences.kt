package eu.kanade.tachiyomi.ui.player.settings

import tachiyomi.core.common.preference.PreferenceStore

/**
 * Player gesture settings (the intro skip length among them), kept in [preferenceStore].
 */
class GesturePreferences(
    val preferenceStore: PreferenceStore,
)
