/*
 * Builds the Advanced settings category as four preference groups: data storage, extensions,
 * incognito policy and a general advanced group. SettingsCategoryContent asks this object for its
 * title and preference list, then draws them. getPreferences runs inside that page's composition,
 * so its remembered lookups and coroutine scope last as long as the page. Most taps and subtitles
 * are handed to SettingsNavigationLambda, SettingsDataScreenLambda5 and
 * SettingsAdvancedScreenLambda4 with a numeric index.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import dev.icerock.moko.resources.StringResource
import eu.kanade.domain.base.BasePreferences
import eu.kanade.domain.source.model.IncognitoPolicy
import eu.kanade.domain.source.service.SourcePreferences
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.more.settings.Preference
import eu.kanade.presentation.util.Screen
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.toPersistentMap
import eu.kanade.domain.ui.UserProfilePreferences
import eu.kanade.domain.ui.model.HomeHubRecentCardMode
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Settings → Advanced: clearing the non-library entries of each database and the novel plugins' own storage, when incognito turns on by itself, the hardware bitmap threshold and the home hub's card and hero button styles. */
object SettingsAdvancedScreen : Screen(), SearchableSettings {

    /**
     * Nothing is drawn here directly; the shared category page supplies the title bar and back
     * handling.
     */
    @Composable
    override fun Content() {
        SettingsCategoryContent(this)
    }

    /**
     * Read by SettingsCategoryContent for the title bar.
     */
    @Composable
    override fun getTitleRes(): StringResource = MR.strings.pref_category_advanced

    /**
     * The list is rebuilt on every recomposition, while the preference holders are fetched once
     * and kept by remember.
     */
    @Composable
    override fun getPreferences(): List<Preference> {
        // remember keeps the same injected instance across recompositions, so each lookup runs
        // once each time the page enters composition.
        val basePreferences = remember { Injekt.get<BasePreferences>() }
        val sourcePreferences = remember { Injekt.get<SourcePreferences>() }
        // currentOrThrow throws if the page is composed outside a Voyager navigator. The five data
        // storage rows need the navigator for their taps.
        val navigator = LocalNavigator.currentOrThrow
        // This scope is handed to SettingsDataScreenLambda5. A scope from rememberCoroutineScope
        // is cancelled when this page leaves composition.
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        // Its preferenceStore gives the two home hub keys as plain string preferences, each
        // holding "aurora" until set.
        val profilePreferences = remember { Injekt.get<UserProfilePreferences>() }
        // Both home hub list preferences share this map. Each entry is keyed by the mode's key
        // string, and that string is what the preference stores: picking the classic label stores
        // HomeHubRecentCardMode.CLASSIC.key.
        val homeCardModes = persistentMapOf(
            HomeHubRecentCardMode.AURORA.key to stringResource(AYMR.strings.home_card_mode_aurora),
            HomeHubRecentCardMode.CLASSIC.key to stringResource(AYMR.strings.home_card_mode_classic),
        )
        // The novel plugin storage row builds SettingsDataScreenLambda5 inside its click handler
        // and invokes it at once, so its two Injekt lookups happen on each tap, not during
        // composition. The bitmap threshold offers four sizes, each labelled with its own number,
        // so picking 16384 stores 16384 and shows "16384". Every subtitleProvider forwards value
        // and entries to SettingsAdvancedScreenLambda4 with its own index, 0 to 3.
        return listOf(
            Preference.PreferenceGroup(
                title = stringResource(MR.strings.label_data_storage),
                preferenceItems = persistentListOf(
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(AYMR.strings.pref_clear_manga_database),
                        onClick = SettingsNavigationLambda(navigator, 1),
                    ),
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(AYMR.strings.pref_clear_anime_database),
                        onClick = SettingsNavigationLambda(navigator, 2),
                    ),
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(AYMR.strings.pref_clear_novel_database),
                        onClick = SettingsNavigationLambda(navigator, 3),
                    ),
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(MR.strings.pref_debug_info),
                        onClick = SettingsNavigationLambda(navigator, 4),
                    ),
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(MR.strings.pref_onboarding_guide),
                        onClick = SettingsNavigationLambda(navigator, 5),
                    ),
                ),
            ),
            Preference.PreferenceGroup(
                title = stringResource(MR.strings.label_extensions),
                preferenceItems = persistentListOf(
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(AYMR.strings.pref_clear_novel_plugin_storage),
                        onClick = { SettingsDataScreenLambda5(scope, Injekt.get(), Injekt.get(), context)() },
                    ),
                ),
            ),
            Preference.PreferenceGroup(
                title = stringResource(MR.strings.pref_incognito_policy_section),
                preferenceItems = persistentListOf(
                    Preference.PreferenceItem.ListPreference(
                        pref = sourcePreferences.incognitoPolicy(),
                        title = stringResource(MR.strings.pref_incognito_policy),
                        entries = persistentMapOf(
                            IncognitoPolicy.MANUAL_ONLY to stringResource(MR.strings.pref_incognito_policy_manual_only),
                            IncognitoPolicy.NSFW_AUTO to stringResource(MR.strings.pref_incognito_policy_nsfw_auto),
                        ),
                        subtitleProvider = { value, entries -> SettingsAdvancedScreenLambda4(0)(value, entries) },
                    ),
                ),
            ),
            Preference.PreferenceGroup(
                title = stringResource(MR.strings.pref_category_advanced),
                preferenceItems = persistentListOf(
                    Preference.PreferenceItem.ListPreference(
                        pref = basePreferences.hardwareBitmapThreshold(),
                        title = stringResource(MR.strings.pref_hardware_bitmap_threshold),
                        entries = listOf(4096, 8192, 16384, 32768).associateWith { it.toString() }.toPersistentMap(),
                        subtitleProvider = { value, entries -> SettingsAdvancedScreenLambda4(1)(value, entries) },
                    ),
                    // The home hub's recent-history cards and hero button (HomeHubTab reads both keys).
                    Preference.PreferenceItem.ListPreference(
                        pref = profilePreferences.preferenceStore.getString("user_profile_home_hub_recent_card_mode", "aurora"),
                        title = stringResource(AYMR.strings.pref_home_recent_card_mode),
                        entries = homeCardModes,
                        subtitleProvider = { value, entries -> SettingsAdvancedScreenLambda4(2)(value, entries) },
                    ),
                    Preference.PreferenceItem.ListPreference(
                        pref = profilePreferences.preferenceStore.getString("user_profile_home_hero_cta_mode", "aurora"),
                        title = stringResource(AYMR.strings.pref_home_hero_cta_mode),
                        entries = homeCardModes,
                        subtitleProvider = { value, entries -> SettingsAdvancedScreenLambda4(3)(value, entries) },
                    ),
                ),
            ),
        )
    }
}
