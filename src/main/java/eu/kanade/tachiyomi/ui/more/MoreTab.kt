/*
 * Builds the More tab. It reads the navigation style and the downloaded-only and incognito toggles
 * from preferences, and turns the novel download queue's state into a DownloadQueueState. All of
 * it goes to MoreScreenAurora with one callback per entry. Each callback pushes a screen on the
 * navigator, switches the tab navigator to the tab the navigation style moved out of the bar,
 * opens the help link, or writes a toggle back to its preference. The toggles shown on screen then
 * update through the collected preference state, not through local state.
 */
package eu.kanade.tachiyomi.ui.more

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MoreHoriz
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalUriHandler
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import cafe.adriel.voyager.navigator.tab.LocalTabNavigator
import cafe.adriel.voyager.navigator.tab.TabOptions
import eu.kanade.domain.base.BasePreferences
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.presentation.achievement.screen.AchievementScreenVoyager
import eu.kanade.presentation.more.MoreScreenAurora
import eu.kanade.presentation.util.Tab
import eu.kanade.presentation.more.settings.screen.SettingsNovelReaderScreen
import eu.kanade.presentation.more.settings.screen.SettingsReaderScreen
import eu.kanade.presentation.more.settings.screen.SettingsTreasuryScreen
import eu.kanade.tachiyomi.ui.setting.PlayerSettingsScreen
import eu.kanade.tachiyomi.ui.setting.SettingsScreen
import eu.kanade.tachiyomi.ui.download.DownloadsTab
import eu.kanade.tachiyomi.ui.category.CategoriesTab
import eu.kanade.tachiyomi.data.download.novel.NovelDownloadQueueManager
import kotlinx.coroutines.flow.map
import androidx.compose.runtime.collectAsState as collectFlowAsState
import eu.kanade.tachiyomi.ui.libraryUpdateError.LibraryUpdateErrorScreen
import eu.kanade.tachiyomi.ui.stats.StatsTab
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The More tab of the home shell: the destination the navigation style moved out of the bar, the
 * settings hub entries, the library update errors, the download queue, the categories, help and the
 * quick toggles (downloaded only, incognito).
 */
object MoreTab : Tab {

    /** The app's guides (Help), on the site whose troubleshooting guide the app links. */
    const val HELP_URL = "https://talnerio.org/docs/guides/"

    /**
     * The getter is composable because the title comes from string resources and the icon painter
     * is remembered. Index 4 places More in the tab order.
     */
    override val options: TabOptions
        @Composable
        get() = TabOptions(
            index = 4u,
            title = stringResource(MR.strings.label_more),
            icon = rememberVectorPainter(Icons.Outlined.MoreHoriz),
        )

    @Composable
    override fun Content() {
        // navigator pushes screens for every entry, while tabNavigator is used only to change the
        // selected tab.
        val navigator = LocalNavigator.currentOrThrow
        val tabNavigator = LocalTabNavigator.current
        val uriHandler = LocalUriHandler.current
        // remember keeps the injected preference objects across recompositions, so Injekt is asked
        // once while this tab stays in composition.
        val preferences = remember { Injekt.get<BasePreferences>() }
        val uiPreferences = remember { Injekt.get<UiPreferences>() }
        // Each preference is collected as Compose state, so a change made anywhere recomposes this
        // tab, including a change made by the toggles below.
        val navStyle by uiPreferences.navStyle().collectAsState()
        val downloadedOnly by preferences.downloadedOnly().collectAsState()
        val incognitoMode by preferences.incognitoMode().collectAsState()
        // The novel download queue (the only downloader in the build): running, waiting, or empty.
        val downloadQueueState = remember {
            // remember keeps one mapped flow. Without it, each recomposition would build a new
            // flow and collection would start again from the initial Stopped value.
            NovelDownloadQueueManager.state.map { queue ->
                val pending = queue.pendingCount + queue.activeCount
                // The pending count adds waiting and active tasks, so 3 waiting and 1 active
                // report 4. An empty task list is checked first, so an empty queue reports Stopped
                // even while isRunning is true; otherwise isRunning picks Downloading over Paused.
                when {
                    queue.tasks.isEmpty() -> DownloadQueueState.Stopped
                    queue.isRunning -> DownloadQueueState.Downloading(pending)
                    else -> DownloadQueueState.Paused(pending)
                }
            }
        }.collectFlowAsState(DownloadQueueState.Stopped)
        // A MutableState handed to MoreScreenAurora, starting at true; this tab does not change it
        // itself.
        val enabled = remember { mutableStateOf(true) }

        // downloadQueueState is passed as a lambda, so the state is read when MoreScreenAurora
        // calls it rather than while this tab composes. onClickTab does nothing when the
        // navigation style has no moreTab.
        MoreScreenAurora(
            navStyle = navStyle,
            onClickTab = { navStyle.moreTab?.let { tabNavigator.current = it } },
            onClickSettings = { navigator.push(SettingsScreen()) },
            onClickPlayerSettings = { navigator.push(PlayerSettingsScreen()) },
            onClickReader = { navigator.push(SettingsReaderScreen) },
            onClickNovelReader = { navigator.push(SettingsNovelReaderScreen) },
            onClickStats = { navigator.push(StatsTab) },
            onClickAchievements = { navigator.push(AchievementScreenVoyager) },
            onClickTreasury = { navigator.push(SettingsTreasuryScreen) },
            onClickDataStorage = { navigator.push(SettingsScreen(SettingsScreen.DATA_AND_STORAGE)) },
            onClickLibraryUpdateErrors = { navigator.push(LibraryUpdateErrorScreen()) },
            downloadQueueState = { downloadQueueState.value },
            onClickDownloads = { navigator.push(DownloadsTab) },
            onClickCategories = { navigator.push(CategoriesTab) },
            downloadedOnly = downloadedOnly,
            onDownloadedOnlyChange = { preferences.downloadedOnly().set(it) },
            incognitoMode = incognitoMode,
            onIncognitoModeChange = { preferences.incognitoMode().set(it) },
            onClickAbout = { navigator.push(SettingsScreen(SettingsScreen.ABOUT)) },
            onClickHelp = { uriHandler.openUri(HELP_URL) },
            enabled = enabled,
        )
    }
}
