/*
 * Builds two groups of library settings. Display holds three switches bound straight to
 * LibraryPreferences. Library update holds a multi-select whose keys are three restriction
 * constants from LibraryPreferences' companion, each labelled by a localized string. It also holds
 * two navigation rows: pacing pushes LibraryUpdatePacingScreen itself, while category editing goes
 * through SettingsNavigationLambda with index 14.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import dev.icerock.moko.resources.StringResource
import eu.kanade.presentation.more.settings.Preference
import eu.kanade.presentation.util.Screen
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentMapOf
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.domain.library.service.LibraryPreferences.Companion.ITEM_HAS_UNREAD
import tachiyomi.domain.library.service.LibraryPreferences.Companion.ITEM_NON_COMPLETED
import tachiyomi.domain.library.service.LibraryPreferences.Companion.ITEM_NON_READ
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Settings → Library: badges, one grouping for every library, what the library update skips and
 * which sources it paces. */
object SettingsLibraryScreen : Screen(), SearchableSettings {

    @Composable
    override fun Content() {
        SettingsCategoryContent(this)
    }

    @Composable
    override fun getTitleRes(): StringResource = MR.strings.pref_category_library

    /**
     * This is composable and re-run on recomposition. The strings and maps are rebuilt each time,
     * while the LibraryPreferences lookup is remembered.
     */
    @Composable
    override fun getPreferences(): List<Preference> {
        val libraryPreferences = remember { Injekt.get<LibraryPreferences>() }
        // Both navigation rows need the navigator, and currentOrThrow throws outside a Voyager
        // navigator.
        val navigator = LocalNavigator.currentOrThrow
        // Group order sets the on-screen order: Display first, then Library update.
        // persistentMapOf keeps its listed order, so the multi-select shows ITEM_HAS_UNREAD,
        // ITEM_NON_READ and ITEM_NON_COMPLETED in that sequence. The stored value is keyed by
        // these constants, never by the labels.
        return listOf(
            Preference.PreferenceGroup(
                title = stringResource(MR.strings.pref_category_display),
                preferenceItems = persistentListOf(
                    Preference.PreferenceItem.SwitchPreference(
                        pref = libraryPreferences.downloadBadge(),
                        title = stringResource(MR.strings.action_display_download_badge),
                    ),
                    Preference.PreferenceItem.SwitchPreference(
                        pref = libraryPreferences.languageBadge(),
                        title = stringResource(MR.strings.action_display_language_badge),
                    ),
                    Preference.PreferenceItem.SwitchPreference(
                        pref = libraryPreferences.globalGroupLibrary(),
                        title = stringResource(MR.strings.pref_library_group_apply_to_all),
                    ),
                ),
            ),
            Preference.PreferenceGroup(
                title = stringResource(MR.strings.pref_category_library_update),
                preferenceItems = persistentListOf(
                    Preference.PreferenceItem.MultiSelectListPreference(
                        pref = libraryPreferences.autoUpdateItemRestrictions(),
                        title = stringResource(MR.strings.pref_library_update_restriction),
                        entries = persistentMapOf(
                            ITEM_HAS_UNREAD to stringResource(AYMR.strings.pref_update_only_completely_read),
                            ITEM_NON_READ to stringResource(MR.strings.pref_update_only_started),
                            ITEM_NON_COMPLETED to stringResource(MR.strings.pref_update_only_non_completed),
                        ),
                    ),
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(MR.strings.label_library_update_pacing),
                        subtitle = stringResource(MR.strings.label_library_update_pacing_description),
                        onClick = { navigator.push(LibraryUpdatePacingScreen) },
                    ),
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(MR.strings.action_edit_categories),
                        onClick = SettingsNavigationLambda(navigator, 14),
                    ),
                ),
            ),
        )
    }
}
