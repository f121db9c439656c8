/*
 * Builds an e-ink group from the ReaderPreferences the caller passes in. It has a flash switch and
 * a flash colour list that offers every FlashColor constant under its localized title. The colour
 * list's enabled flag follows the live switch value.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import eu.kanade.presentation.more.settings.Preference
import eu.kanade.tachiyomi.ui.reader.setting.ReaderPreferences
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableMap
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.collectAsState

/** The e-ink group of the novel reader settings: flash on page change and its colour (only while on). */
@Composable
internal fun SettingsNovelReaderScreen.getEInkRefreshGroup(readerPreferences: ReaderPreferences): Preference.PreferenceGroup {
    // The flag is collected as state, so the colour list is enabled or disabled as soon as the
    // switch changes. The switch and this state read the same flashOnPageChange preference.
    val flash by readerPreferences.flashOnPageChange().collectAsState()
    return Preference.PreferenceGroup(
        title = stringResource(MR.strings.pref_category_eink),
        preferenceItems = persistentListOf(
            Preference.PreferenceItem.SwitchPreference(
                pref = readerPreferences.flashOnPageChange(),
                title = stringResource(MR.strings.pref_flash_page),
                subtitle = stringResource(MR.strings.pref_flash_page_summ),
            ),
            Preference.PreferenceItem.ListPreference(
                pref = readerPreferences.flashColor(),
                title = stringResource(MR.strings.pref_flash_with),
                entries = ReaderPreferences.FlashColor.entries.associateWith { stringResource(it.titleRes) }.toImmutableMap(),
                enabled = flash,
            ),
        ),
    )
}
