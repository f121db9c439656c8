/*
 * Declares the player category of the settings: one general group with a switch for always using
 * an external player and a multi-select of speed presets, shown through the shared settings
 * category content.
 */
package eu.kanade.tachiyomi.ui.setting

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import dev.icerock.moko.resources.StringResource
import eu.kanade.presentation.more.settings.Preference
import eu.kanade.presentation.more.settings.screen.SearchableSettings
import eu.kanade.presentation.more.settings.screen.SettingsCategoryContent
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.ui.player.settings.PlayerPreferences
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableMap
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Settings → Player: the external player and the playback speeds offered in the player. */
class PlayerSettingsScreen(val hideBackButton: Boolean = false) : Screen(), SearchableSettings {

    @Composable
    override fun Content() {
        // Hands this screen, with its title and preference list, to the shared category content.
        SettingsCategoryContent(this)
    }

    @Composable
    override fun getTitleRes(): StringResource = AYMR.strings.label_player

    @Composable
    override fun getPreferences(): List<Preference> {
        // Remembered so the preferences object is looked up once rather than on every
        // recomposition.
        val playerPreferences = remember { Injekt.get<PlayerPreferences>() }
        // The speed entries map each stored string to its label, for example "1.25" to "1.25x". A
        // change that would leave no speed selected is answered with false by onValueChanged.
        return listOf(
            Preference.PreferenceGroup(
                title = stringResource(MR.strings.pref_category_general),
                preferenceItems = persistentListOf(
                    Preference.PreferenceItem.SwitchPreference(
                        pref = playerPreferences.alwaysUseExternalPlayer(),
                        title = stringResource(AYMR.strings.pref_always_use_external_player),
                    ),
                    Preference.PreferenceItem.MultiSelectListPreference(
                        pref = playerPreferences.speedPresets(),
                        title = stringResource(AYMR.strings.pref_player_speed_presets),
                        subtitle = null,
                        entries = SPEEDS.associateWith { "${it}x" }.toImmutableMap(),
                        // The player needs at least one speed to offer.
                        onValueChanged = { it.isNotEmpty() },
                    ),
                ),
            ),
        )
    }

    private companion object {
        /**
         * Kept as strings, the form the speed-presets preference stores and the keys of the
         * entries map.
         */
        val SPEEDS = listOf("0.25", "0.5", "0.75", "1.0", "1.25", "1.5", "1.75", "2.0", "2.5", "3.0", "3.5", "4.0")
    }
}
