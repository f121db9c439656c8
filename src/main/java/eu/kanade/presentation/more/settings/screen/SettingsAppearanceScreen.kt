/*
 * Builds the Appearance settings category as four groups: theme, home sections, display and the
 * guided tour. The three section switches are linked: each switch's change rule gets the live
 * state of the other two sections, so one toggle is judged against the others. The greeting
 * sliders read their values as collected state and write through actions launched on the page's
 * coroutine scope, so a move shows once the preference emits it back. SettingsCategoryContent
 * draws the result with a back arrow and title.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import dev.icerock.moko.resources.StringResource
import eu.kanade.core.preference.asState
import eu.kanade.domain.tutorial.TutorialPreferences
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.domain.ui.UserProfilePreferences
import eu.kanade.domain.ui.model.AppTheme
import eu.kanade.domain.ui.model.NavStyle
import eu.kanade.domain.ui.model.StartScreen
import eu.kanade.domain.ui.model.TabletUiMode
import eu.kanade.domain.ui.model.ThemeMode
import eu.kanade.presentation.more.settings.Preference
import eu.kanade.presentation.util.Screen
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.launch
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Settings → Appearance: theme, which media sections the home shows (one always stays), the
 * navigation style, the start screen and tablet layout (both from the next start), the greeting's size and opacity, the date format, the e-ink profile and the guided tour (restart it, or show every tip again).
 */
object SettingsAppearanceScreen : Screen(), SearchableSettings {

    /**
     * The shared category page calls getTitleRes and getPreferences and lays them out.
     */
    @Composable
    override fun Content() {
        SettingsCategoryContent(this)
    }

    /**
     * Title for the category page's top bar.
     */
    @Composable
    override fun getTitleRes(): StringResource = MR.strings.pref_category_appearance

    /**
     * This runs during composition of the category page. The remember and state calls below
     * therefore follow Compose's rules and must run in the same order on every recomposition.
     */
    @Composable
    override fun getPreferences(): List<Preference> {
        // Fetched once by remember; the theme, display and section rows all write into this
        // instance.
        val uiPreferences = remember { Injekt.get<UiPreferences>() }
        // currentOrThrow needs a Voyager navigator above this page. The language, e-ink and header
        // layout rows use it.
        val navigator = LocalNavigator.currentOrThrow
        // Only the two tour rows use it.
        val tutorialPreferences = remember { Injekt.get<TutorialPreferences>() }
        // These are the preference holders themselves. Each one backs its switch and also feeds
        // the states below.
        val showAnime = uiPreferences.showAnimeSection()
        val showManga = uiPreferences.showMangaSection()
        val showNovel = uiPreferences.showNovelSection()
        // The first commit's rules keep one section shown; they read the sections as state.
        val scope = rememberCoroutineScope()
        // asState runs on the page's scope and its result is remembered, so one state object per
        // section is kept across recompositions.
        val showAnimeState = remember { showAnime.asState(scope) }
        val showMangaState = remember { showManga.asState(scope) }
        // The novel section is read through collectAsState instead of asState; either way, the
        // change rules get a current value.
        val showNovelState = showNovel.collectAsState()
        // Keyed by the enum, so the theme preference stores a ThemeMode and shows the matching
        // label.
        val themeModes = mapOf(
            ThemeMode.SYSTEM to stringResource(MR.strings.theme_system),
            ThemeMode.LIGHT to stringResource(MR.strings.theme_light),
            ThemeMode.DARK to stringResource(MR.strings.theme_dark),
        )
        // Themes without a title resource are left out, so the !! on titleRes never sees null.
        val appThemes = AppTheme.entries.filter { it.titleRes != null }.associateWith { stringResource(it.titleRes!!) }
        // Passed to the start screen and tablet restart actions.
        val context = LocalContext.current
        val profilePreferences = remember { Injekt.get<UserProfilePreferences>() }
        // Collected as state so the sliders and their subtitles redraw when the stored value
        // changes. An alpha of 60 shows as "60%".
        val greetingFontSize by profilePreferences.greetingFontSizeSp().collectAsState()
        val greetingAlpha by profilePreferences.greetingAlphaPercent().collectAsState()
        // Each label names the tab that the style moves into More: MOVE_HISTORY_TO_MORE shows as
        // the history label.
        val navStyles = mapOf(
            NavStyle.MOVE_LIBRARY_TO_MORE to stringResource(MR.strings.label_library),
            NavStyle.MOVE_UPDATES_TO_MORE to stringResource(MR.strings.label_recent_updates),
            NavStyle.MOVE_HISTORY_TO_MORE to stringResource(MR.strings.history),
            NavStyle.MOVE_BROWSE_TO_MORE to stringResource(MR.strings.browse),
        )
        // valueRange limits the greeting size slider to 4..30 and the alpha slider to 0..100. Each
        // change launches GreetingFontSizeAction or GreetingAlphaAction with the new value on the
        // page scope. In the date format list, ifEmpty gives the blank pattern the default label,
        // while the other three show their own pattern, so picking "yyyy-MM-dd" stores and
        // displays that string. Start screen and tablet entries come from each enum's entries,
        // labelled by titleRes. The tour rows pass the tutorial preferences to
        // SettingsAppearanceScreenTourLambda with index 0 or 1.
        return listOf(
            Preference.PreferenceGroup(
                title = stringResource(MR.strings.pref_category_theme),
                preferenceItems = persistentListOf(
                    Preference.PreferenceItem.ListPreference(
                        pref = uiPreferences.themeMode(),
                        title = stringResource(MR.strings.pref_category_theme),
                        entries = themeModes.toImmutableMap(),
                    ),
                    Preference.PreferenceItem.ListPreference(
                        pref = uiPreferences.appTheme(),
                        title = stringResource(MR.strings.pref_app_theme),
                        entries = appThemes.toImmutableMap(),
                    ),
                    Preference.PreferenceItem.SwitchPreference(
                        pref = uiPreferences.themeDarkAmoled(),
                        title = stringResource(MR.strings.pref_dark_theme_pure_black),
                    ),
                ),
            ),
            Preference.PreferenceGroup(
                title = stringResource(MR.strings.label_overview_section),
                preferenceItems = persistentListOf(
                    Preference.PreferenceItem.SwitchPreference(
                        pref = showAnime,
                        title = stringResource(AYMR.strings.label_anime),
                        onValueChanged = MangaOrNovelSectionVisible(showMangaState, showNovelState),
                    ),
                    Preference.PreferenceItem.SwitchPreference(
                        pref = showManga,
                        title = stringResource(AYMR.strings.label_manga),
                        onValueChanged = AnimeOrNovelSectionVisible(showAnimeState, showNovelState),
                    ),
                    Preference.PreferenceItem.SwitchPreference(
                        pref = showNovel,
                        title = stringResource(AYMR.strings.label_novel),
                        onValueChanged = AnimeOrMangaSectionVisible(showAnimeState, showMangaState),
                    ),
                    // home: the header layout editor.
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(AYMR.strings.home_header_layout_editor_title),
                        onClick = SettingsNavigationLambda(navigator, 8),
                    ),
                ),
            ),
            Preference.PreferenceGroup(
                title = stringResource(MR.strings.pref_category_display),
                preferenceItems = persistentListOf(
                    Preference.PreferenceItem.ListPreference(
                        pref = uiPreferences.navStyle(),
                        title = stringResource(MR.strings.pref_show_navigation_mode),
                        entries = navStyles.toImmutableMap(),
                    ),
                    Preference.PreferenceItem.ListPreference(
                        pref = uiPreferences.startScreen(),
                        title = stringResource(AYMR.strings.pref_start_screen),
                        entries = StartScreen.entries.associateWith { stringResource(it.titleRes) }.toImmutableMap(),
                        onValueChanged = StartScreenRestartAction(context),
                    ),
                    Preference.PreferenceItem.ListPreference(
                        pref = uiPreferences.tabletUiMode(),
                        title = stringResource(MR.strings.pref_tablet_ui_mode),
                        entries = TabletUiMode.entries.associateWith { stringResource(it.titleRes) }.toImmutableMap(),
                        onValueChanged = TabletUiModeRestartAction(context),
                    ),
                    // The home greeting's size and opacity, clamped by the first commit's rules.
                    Preference.PreferenceItem.SliderPreference(
                        value = greetingFontSize,
                        title = stringResource(AYMR.strings.pref_greeting_font_size),
                        subtitle = greetingFontSize.toString(),
                        valueRange = 4..30,
                        onValueChanged = { scope.launch { GreetingFontSizeAction(profilePreferences.greetingFontSizeSp())(it) } },
                    ),
                    Preference.PreferenceItem.SliderPreference(
                        value = greetingAlpha,
                        title = stringResource(AYMR.strings.pref_greeting_alpha),
                        subtitle = "$greetingAlpha%",
                        valueRange = 0..100,
                        onValueChanged = { scope.launch { GreetingAlphaAction(profilePreferences.greetingAlphaPercent())(it) } },
                    ),
                    Preference.PreferenceItem.ListPreference(
                        pref = uiPreferences.dateFormat(),
                        title = stringResource(MR.strings.pref_date_format),
                        entries = listOf("", "MM/dd/yy", "dd/MM/yy", "yyyy-MM-dd")
                            .associateWith { it.ifEmpty { stringResource(MR.strings.label_default) } }
                            .toImmutableMap(),
                    ),
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(MR.strings.pref_app_language),
                        onClick = SettingsNavigationLambda(navigator, 6),
                    ),
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(MR.strings.pref_category_eink),
                        onClick = SettingsNavigationLambda(navigator, 7),
                    ),
                ),
            ),
            Preference.PreferenceGroup(
                title = stringResource(MR.strings.pref_tutorial_category),
                preferenceItems = persistentListOf(
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(MR.strings.pref_tutorial_restart_tour),
                        onClick = SettingsAppearanceScreenTourLambda(tutorialPreferences, 0),
                    ),
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(MR.strings.pref_tutorial_reset_tips),
                        onClick = SettingsAppearanceScreenTourLambda(tutorialPreferences, 1),
                    ),
                ),
            ),
        )
    }
}
