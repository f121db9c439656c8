/*
 * Builds two groups for the manga reader. Display holds switches for fullscreen, the short cutout
 * mode and flashing, plus a flash colour list. Reader navigation holds a navigator height list.
 * fullscreen and flash are collected as state and passed as the enabled flags of the cutout switch
 * and the colour list, so those rows grey out as soon as their controlling switch turns off.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import dev.icerock.moko.resources.StringResource
import eu.kanade.presentation.more.settings.Preference
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.ui.reader.setting.ReaderPreferences
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableMap
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Settings → Reader (manga): fullscreen (the cutout choice only applies in fullscreen), the flash
 * on page change and its colour (only while flashing), and the bottom bar.
 */
object SettingsReaderScreen : Screen(), SearchableSettings {

    @Composable
    override fun Content() {
        SettingsCategoryContent(this)
    }

    @Composable
    override fun getTitleRes(): StringResource = MR.strings.pref_category_reader

    @Composable
    override fun getPreferences(): List<Preference> {
        // ReaderPreferences is remembered, so recompositions reuse one instance. Its accessors are
        // still called on every run to get the Preference objects.
        val readerPreferences = remember { Injekt.get<ReaderPreferences>() }
        // Disabling a row only blocks edits. The stored cutout or colour value stays as it was,
        // because nothing here writes it.
        val fullscreen by readerPreferences.fullscreen().collectAsState()
        val flash by readerPreferences.flashOnPageChange().collectAsState()
        // Both lists take their entries from enum entries in declaration order. Each entry is
        // labelled through stringResource of its titleRes, so the labels follow the app language.
        return listOf(
            Preference.PreferenceGroup(
                title = stringResource(MR.strings.pref_category_display),
                preferenceItems = persistentListOf(
                    Preference.PreferenceItem.SwitchPreference(
                        pref = readerPreferences.fullscreen(),
                        title = stringResource(MR.strings.pref_fullscreen),
                    ),
                    Preference.PreferenceItem.SwitchPreference(
                        pref = readerPreferences.cutoutShort(),
                        title = stringResource(MR.strings.pref_cutout_short),
                        enabled = fullscreen,
                    ),
                    Preference.PreferenceItem.SwitchPreference(
                        pref = readerPreferences.flashOnPageChange(),
                        title = stringResource(MR.strings.pref_flash_page),
                        subtitle = stringResource(MR.strings.pref_flash_page_summ),
                    ),
                    Preference.PreferenceItem.ListPreference(
                        pref = readerPreferences.flashColor(),
                        title = stringResource(MR.strings.pref_flash_with),
                        entries = ReaderPreferences.FlashColor.entries.associateWith { stringResource(it.titleRes) }
                            .toImmutableMap(),
                        enabled = flash,
                    ),
                ),
            ),
            Preference.PreferenceGroup(
                title = stringResource(MR.strings.pref_reader_navigation),
                preferenceItems = persistentListOf(
                    Preference.PreferenceItem.ListPreference(
                        pref = readerPreferences.navigatorHeight(),
                        title = stringResource(MR.strings.pref_navigator_height),
                        entries = ReaderPreferences.NavigatorHeight.entries.associateWith { stringResource(it.titleRes) }
                            .toImmutableMap(),
                    ),
                ),
            ),
        )
    }
}
