/*
 * Bundles no-argument write actions into one Function0 type, with classId choosing which
 * preference write invoke performs. Most ids store a style id in specialBackgroundStyle, and
 * several store "none". Ids 10 and 11 switch the show_tab_glow boolean on and off. Any id above 14
 * or below 0 falls to the else branch and stores "none".
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.domain.ui.UiPreferences

class SettingsTreasuryScreenLambda1(
    private val preferences: UiPreferences,
    private val classId: Int,
) : Function0<Unit> {
    override operator fun invoke()  {
        when (classId) {
            0 -> preferences.specialBackgroundStyle().set("void_weeping_red")
            1 -> preferences.specialBackgroundStyle().set("trinity_constellation")
            2 -> preferences.specialBackgroundStyle().set("none")
            3 -> preferences.specialBackgroundStyle().set("deep_space_archive")
            4 -> preferences.specialBackgroundStyle().set("none")
            5 -> preferences.specialBackgroundStyle().set("shadow_realm")
            6 -> preferences.specialBackgroundStyle().set("none")
            7 -> preferences.specialBackgroundStyle().set("event_horizon_library")
            8 -> preferences.specialBackgroundStyle().set("none")
            9 -> preferences.specialBackgroundStyle().set("none")
            // Reads the flag straight from the preference store with default false, so id 10 sets
            // it true even if it was never stored before, and id 11 turns it back off.
            10 -> preferences.preferenceStore.getBoolean("show_tab_glow", false).set(true)
            11 -> preferences.preferenceStore.getBoolean("show_tab_glow", false).set(false)
            12 -> preferences.specialBackgroundStyle().set("petal_storm")
            13 -> preferences.specialBackgroundStyle().set("none")
            14 -> preferences.specialBackgroundStyle().set("neon_orbit")
            else -> preferences.specialBackgroundStyle().set("none")
        }
    }
}
