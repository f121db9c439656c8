package eu.kanade.tachiyomi.ui.player.settings

import tachiyomi.core.common.preference.Preference
import tachiyomi.core.common.preference.PreferenceStore

/**
 * Player settings.
 */
class PlayerPreferences(
    val preferenceStore: PreferenceStore,
) {

    fun alwaysUseExternalPlayer(): Preference<Boolean> = preferenceStore.getBoolean("pref_always_use_external_player", false)

    /** Playback speeds offered in the speed sheet; deleting it restores the defaults. */
    fun speedPresets(): Preference<Set<String>> =
        preferenceStore.getStringSet("default_speed_presets", setOf("0.25", "0.5", "0.75", "1.0", "1.25", "1.5", "1.75", "2.0", "2.5", "3.0", "3.5", "4.0"))

    /** The share of an episode after which it counts as seen. */
    fun progressPreference(): Preference<Float> = preferenceStore.getFloat("pref_progress_preference", 0.85F)

    /** Openings and endings from AniSkip, for anime tracked on MyAnimeList. */
    fun aniSkipEnabled(): Preference<Boolean> = preferenceStore.getBoolean("pref_enable_ani_skip", true)

    /** Jump over them without asking. */
    fun autoSkipAniSkip(): Preference<Boolean> = preferenceStore.getBoolean("pref_enable_auto_skip_ani_skip", false)
}
