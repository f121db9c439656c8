/*
 * Builds the top-level settings menu as a fixed list of category entries, each tied to the screen
 * it opens. The list is filtered once so the treasury entry appears only if some unlockable has
 * been unlocked, then rendered in a lazy column inside a settings scaffold. The resolved UI style
 * picks both the top-bar search control and the row composable. Tapping a row pushes that entry's
 * screen onto the navigator, while the search action pushes a search screen only when
 * searchEnabled is true. On entering composition it also fires the explore-settings achievement
 * trigger.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Book
import androidx.compose.material.icons.filled.ChromeReaderMode
import androidx.compose.material.icons.filled.CollectionsBookmark
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material.icons.filled.GetApp
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Security
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material.icons.filled.VideoSettings
import androidx.compose.material.icons.outlined.Code
import androidx.compose.material.icons.outlined.EmojiEvents
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.presentation.achievement.screen.AchievementScreenVoyager
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.AppBarActions
import eu.kanade.presentation.more.settings.AuroraTopBarIconButton
import eu.kanade.presentation.more.settings.SettingsScaffold
import eu.kanade.presentation.more.settings.SettingsUiStyle
import eu.kanade.presentation.more.settings.rememberResolvedSettingsUiStyle
import eu.kanade.presentation.more.settings.screen.about.AboutScreen
import eu.kanade.presentation.util.LocalBackPress
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.ui.setting.PlayerSettingsScreen
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.data.achievement.UnlockableManager
import tachiyomi.data.achievement.handler.AchievementHandler
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * A singleton screen, so every navigation to the settings root shares one object; all per-visit
 * state lives in Compose memory inside Content.
 */
object SettingsMainScreen : Screen() {

    /**
     * Entry point required by Screen; callers that go through it get a search button whose click
     * does nothing.
     */
    @Composable
    override fun Content() {
        // Passing false keeps the search action visible but makes its click lambda skip the push.
        Content(searchEnabled = false)
    }

    /**
     * Shared body for both entry points; searchEnabled only affects the search action's click
     * handler, not the list or layout.
     */
    @Composable
    fun Content(searchEnabled: Boolean) {
        // currentOrThrow throws if no Voyager navigator is provided above this composable, so it
        // must be hosted inside a Navigator.
        val navigator = LocalNavigator.currentOrThrow
        // Likewise throws unless a back-press handler is provided through LocalBackPress; it is
        // used only as the scaffold's back action.
        val backPress = LocalBackPress.currentOrThrow
        // The resolved style is compared against SettingsUiStyle.Aurora twice below, once for the
        // top-bar action and once per row.
        val settingsStyle = rememberResolvedSettingsUiStyle()
        // Wrapped in remember so the Injekt lookup runs once while this composable stays composed
        // instead of on every recomposition.
        val uiPreferences = remember { Injekt.get<UiPreferences>() }
        // Delegated state, so toggling this preference recomposes the rows; only the non-Aurora
        // rows read it.
        val auroraDarkRimLight by uiPreferences.auroraDarkRimLightEnabled().collectAsState()
        // Needed only for the treasury check inside the remembered list below.
        val unlockableManager = remember { Injekt.get<UnlockableManager>() }
        // remember has no keys, so the list and the treasury filter are evaluated once per entry
        // into composition; unlocking something while this screen is showing does not add the
        // treasury row until the screen is composed again.
        val settingsItems = remember {
            // Declaration order is display order: fourteen entries, with treasury seventh and
            // about last; the player entry builds its screen instance here with its back button
            // hidden.
            val categories = listOf(
                SettingsNavigationItem(
                    key = "appearance",
                    titleRes = MR.strings.pref_category_appearance,
                    subtitleRes = MR.strings.pref_appearance_summary,
                    icon = Icons.Filled.Palette,
                    screen = SettingsAppearanceScreen,
                ),
                SettingsNavigationItem(
                    key = "library",
                    titleRes = MR.strings.pref_category_library,
                    subtitleRes = AYMR.strings.pref_library_summary,
                    icon = Icons.Filled.CollectionsBookmark,
                    screen = SettingsLibraryScreen,
                ),
                SettingsNavigationItem(
                    key = "reader",
                    titleRes = MR.strings.pref_category_reader,
                    subtitleRes = MR.strings.pref_reader_summary,
                    icon = Icons.Filled.ChromeReaderMode,
                    screen = SettingsReaderScreen,
                ),
                SettingsNavigationItem(
                    key = "novel_reader",
                    titleRes = AYMR.strings.pref_category_novel_reader,
                    subtitleRes = AYMR.strings.pref_novel_reader_summary,
                    icon = Icons.Filled.Book,
                    screen = SettingsNovelReaderScreen,
                ),
                SettingsNavigationItem(
                    key = "player",
                    titleRes = AYMR.strings.label_player,
                    subtitleRes = AYMR.strings.pref_player_settings_summary,
                    icon = Icons.Filled.VideoSettings,
                    screen = PlayerSettingsScreen(hideBackButton = true),
                ),
                SettingsNavigationItem(
                    key = "achievements",
                    titleRes = AYMR.strings.label_achievements,
                    subtitleRes = AYMR.strings.pref_achievements_summary,
                    icon = Icons.Outlined.EmojiEvents,
                    screen = AchievementScreenVoyager,
                ),
                SettingsNavigationItem(
                    key = "treasury",
                    titleRes = AYMR.strings.label_treasury,
                    subtitleRes = AYMR.strings.pref_treasury_summary,
                    icon = Icons.Filled.Inventory2,
                    screen = SettingsTreasuryScreen,
                ),
                SettingsNavigationItem(
                    key = "downloads",
                    titleRes = MR.strings.pref_category_downloads,
                    subtitleRes = MR.strings.pref_downloads_summary,
                    icon = Icons.Filled.GetApp,
                    screen = SettingsDownloadScreen,
                ),
                SettingsNavigationItem(
                    key = "tracking",
                    titleRes = MR.strings.pref_category_tracking,
                    subtitleRes = MR.strings.pref_tracking_summary,
                    icon = Icons.Filled.Sync,
                    screen = SettingsTrackingScreen,
                ),
                SettingsNavigationItem(
                    key = "browse",
                    titleRes = MR.strings.browse,
                    subtitleRes = MR.strings.pref_browse_summary,
                    icon = Icons.Filled.Explore,
                    screen = SettingsBrowseScreen,
                ),
                SettingsNavigationItem(
                    key = "data_storage",
                    titleRes = MR.strings.label_data_storage,
                    subtitleRes = MR.strings.pref_backup_summary,
                    icon = Icons.Filled.Storage,
                    screen = SettingsDataScreen,
                ),
                SettingsNavigationItem(
                    key = "security",
                    titleRes = MR.strings.pref_category_security,
                    subtitleRes = MR.strings.pref_security_summary,
                    icon = Icons.Filled.Security,
                    screen = SettingsSecurityScreen,
                ),
                SettingsNavigationItem(
                    key = "advanced",
                    titleRes = MR.strings.pref_category_advanced,
                    subtitleRes = MR.strings.pref_advanced_summary,
                    icon = Icons.Outlined.Code,
                    screen = SettingsAdvancedScreen,
                ),
                SettingsNavigationItem(
                    key = "about",
                    titleRes = MR.strings.pref_category_about,
                    subtitleType = SettingsSubtitleType.Resource,
                    icon = Icons.Filled.Info,
                    screen = AboutScreen,
                ),
            )
            // The treasury entry is only shown once something has been unlocked
            categories.filter { item ->
                item.key != "treasury" || unlockableManager.getUnlockedUnlockables().isNotEmpty()
            }
        }
        // Shared by the LazyColumn and the scaffold's isScrolled lambda, which reports scrolled
        // once the list can scroll backward.
        val lazyListState = rememberLazyListState()
        // Used only inside the one-shot effect below.
        val achievementHandler = Injekt.get<AchievementHandler>()
        // Keyed on Unit, so the trigger runs once each time this composable enters composition and
        // never on mere recomposition.
        LaunchedEffect(Unit) {
            // The trigger is a suspend-capable call made from the effect's coroutine, which is
            // cancelled if the screen leaves composition first.
            achievementHandler.triggerAchievement(AchievementId.ExploreSettings)
        }

        // The scaffold receives the title, style, back handler, the style-dependent actions slot
        // and the list as content.
        SettingsScaffold(
            title = stringResource(MR.strings.label_settings),
            uiStyle = settingsStyle,
            onBackPressed = backPress::invoke,
            actions = {
                if (settingsStyle == SettingsUiStyle.Aurora) {
                    // Keyed on navigator and searchEnabled so the same lambda instance is reused
                    // across recompositions until either changes.
                    val onSearchClick = remember(navigator, searchEnabled) {
                        {
                            // With searchEnabled false, as on the no-argument Content path, the
                            // button stays visible and clicking it does nothing.
                            if (searchEnabled) {
                                // Opens the search screen aimed at settings on top of this one;
                                // back returns here.
                                navigator.push(SearchScreen(SettingsSearchTarget))
                            }
                        }
                    }
                    // Aurora style shows a single standalone icon button rather than an app-bar
                    // action list.
                    AuroraTopBarIconButton(
                        onClick = onSearchClick,
                        icon = Icons.Filled.Search,
                        contentDescription = stringResource(MR.strings.action_search),
                    )
                } else {
                    // Same handler as the Aurora branch, but remembered in this branch's own slot
                    // since only one branch is composed at a time.
                    val onSearchClick = remember(navigator, searchEnabled) {
                        {
                            // Same rule: clicks only navigate when searchEnabled is true.
                            if (searchEnabled) {
                                // Pushes the same settings search screen as the Aurora branch.
                                navigator.push(SearchScreen(SettingsSearchTarget))
                            }
                        }
                    }
                    // The non-Aurora bar takes a persistent list of actions; here it holds only
                    // the search action.
                    AppBarActions(
                        actions = persistentListOf(
                            AppBar.Action(
                                title = stringResource(MR.strings.action_search),
                                icon = Icons.Filled.Search,
                                onClick = onSearchClick,
                            ),
                        ),
                    )
                }
            },
            isScrolled = { lazyListState.canScrollBackward },
            content = {
                LazyColumn(state = lazyListState) {
                    // The index only feeds the Aurora first/last flags; lastIndex is read from the
                    // filtered list, so with treasury hidden it is 12 instead of 13 and about is
                    // still marked last.
                    itemsIndexed(settingsItems) { index, item ->
                        if (settingsStyle == SettingsUiStyle.Aurora) {
                            // Aurora rows get group-position flags: appearance at index 0 is
                            // first, about at lastIndex is last, and every row between gets false
                            // for both.
                            AuroraSettingsCategoryHeader(
                                isFirstInGroup = index == 0,
                                isLastInGroup = index == settingsItems.lastIndex,
                                onClick = { navigator.push(item.screen) },
                                title = stringResource(item.titleRes),
                                subtitle = item.subtitleRes?.let { stringResource(it) },
                                icon = item.icon,
                            )
                        } else {
                            // Non-Aurora rows get no position flags but take the rim-light
                            // preference, so they recompose when that preference changes.
                            AuroraSettingsCategorySettingItem(
                                title = stringResource(item.titleRes),
                                subtitle = item.subtitleRes?.let { stringResource(it) },
                                icon = item.icon,
                                onClick = { navigator.push(item.screen) },
                                isLightRimDarkMode = auroraDarkRimLight,
                            )
                        }
                    }
                }
            },
        )
    }
}
