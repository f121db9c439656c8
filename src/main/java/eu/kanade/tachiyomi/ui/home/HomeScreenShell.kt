package eu.kanade.tachiyomi.ui.home

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.currentOrThrow
import cafe.adriel.voyager.navigator.tab.LocalTabNavigator
import cafe.adriel.voyager.navigator.tab.Tab as VoyagerTab
import cafe.adriel.voyager.navigator.tab.TabNavigator
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.domain.ui.model.NavStyle
import eu.kanade.domain.ui.model.StartScreen
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.presentation.util.BottomNavVisibilityController
import eu.kanade.presentation.util.LocalBottomNavVisibilityController
import eu.kanade.presentation.util.Screen
import eu.kanade.presentation.util.Tab as ShellTab
import eu.kanade.presentation.tutorial.TipAnchor
import eu.kanade.presentation.tutorial.tipAnchor
import eu.kanade.tachiyomi.ui.browse.BrowseTab
import eu.kanade.tachiyomi.ui.library.anime.AnimeLibraryTab
import eu.kanade.tachiyomi.ui.more.MoreTab
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import tachiyomi.presentation.core.components.material.NavigationRail
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The home shell: a tab navigator over the Home hub and the tabs the navigation style lists,
 * shown with a bottom bar (or a navigation rail on wide screens).
 */
object HomeScreen : Screen() {

    /** Screens send a [Tab] to switch the shell to it (e.g. history's up button to the novel library). */
    val openTabEvent = Channel<Tab>()

    /** The shell's destinations that screens can ask for. */
    sealed interface Tab {
        /** The library's Novel section. */
        data class NovelLib(val categoryToOpen: Long? = null) : Tab

        /** Browse on its sub-tab [tabNumber] (see [BrowseTab.switchToTabNumberChannel]). */
        data class Browse(val tabNumber: Int) : Tab
    }

    /** Screens send false to hide the bottom bar (e.g. during selection) and true to show it. */
    val showBottomNavEvent = Channel<Boolean>()

    /** Width from which the shell shows a navigation rail instead of the bottom bar. */
    private const val EXPANDED_WIDTH_DP = 600

    /**
     * The Home hub tab, the tab the shell opens on. It joins here when the home hub part is in the
     * build; until then the first tab of the navigation style is the default.
     */
    val homeTab: ShellTab? = HomeHubTab

    /** The chosen start screen's tab when the bar holds it, else the Home hub (or the style's first tab). */
    fun defaultTab(
        navStyle: NavStyle,
        startScreen: StartScreen = Injekt.get<UiPreferences>().startScreen().get(),
    ): ShellTab? = startScreen.tab?.takeIf { it == homeTab || it in navStyle.tabs } ?: homeTab ?: navStyle.tabs.firstOrNull()

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val uiPreferences = remember { Injekt.get<UiPreferences>() }
        val navStyle by uiPreferences.navStyle().collectAsState()
        val bottomNavController = remember { BottomNavVisibilityController() }
        // The start screen and the tablet mode are read once, at the start.
        val startScreen = remember { uiPreferences.startScreen().get() }
        val tabletUiMode = remember { uiPreferences.tabletUiMode().get() }
        val configuration = LocalConfiguration.current
        val expandedNav = tabletUiMode.isTabletUi(
            configuration.screenWidthDp,
            configuration.orientation == Configuration.ORIENTATION_LANDSCAPE,
            EXPANDED_WIDTH_DP,
        )
        // The Home hub leads the bar, before the tabs the navigation style lists.
        val tabs = listOfNotNull(homeTab) + navStyle.tabs
        val defaultTab = defaultTab(navStyle, startScreen)

        LaunchedEffect(Unit) {
            showBottomNavEvent.receiveAsFlow().collect { bottomNavController.isVisible = it }
        }

        if (defaultTab == null) {
            // No tab is in the build yet: the shell shows its empty bar.
            HomeScaffold(tabs, null, navigator, bottomNavController, expandedNav) {}
            return
        }
        TabNavigator(tab = defaultTab, key = "HomeTabs") { tabNavigator ->
            CompositionLocalProvider(
                LocalNavigator provides navigator,
                LocalBottomNavVisibilityController provides bottomNavController,
            ) {
                HomeScaffold(tabs, tabNavigator, navigator, bottomNavController, expandedNav) {
                    // Each tab keeps its saveable state; HomeScreenLambda25 composes it.
                    @Suppress("UNCHECKED_CAST")
                    AnimatedContent(
                        targetState = tabNavigator.current,
                        transitionSpec = { fadeIn() togetherWith fadeOut() },
                        label = "tabContent",
                        content = HomeScreenLambda25(tabNavigator) as @Composable AnimatedContentScope.(VoyagerTab) -> Unit,
                    )
                }
            }
            LaunchedEffect(Unit) {
                openTabEvent.receiveAsFlow().collect { request ->
                    when (request) {
                        // The library tab (destination 0), when it is in the build.
                        is Tab.NovelLib -> NavStyle.destinations()[0]?.let { tabNavigator.current = it }
                        is Tab.Browse -> {
                            tabNavigator.current = BrowseTab
                            BrowseTab.switchToTabNumberChannel.trySend(request.tabNumber)
                        }
                    }
                }
            }
            // Back on another tab returns to the default tab.
            BackHandler(enabled = tabNavigator.current != defaultTab) {
                tabNavigator.current = defaultTab
            }
        }
    }

    @Composable
    private fun HomeScaffold(
        tabs: List<ShellTab>,
        tabNavigator: TabNavigator?,
        navigator: Navigator,
        bottomNavController: BottomNavVisibilityController,
        expandedNav: Boolean,
        content: @Composable () -> Unit,
    ) {
        val colors = AuroraTheme.colors
        Scaffold(
            startBar = {
                if (expandedNav) {
                    NavigationRail(
                        modifier = Modifier.testTag(NAV_TAG),
                        containerColor = colors.surface,
                    ) {
                        tabs.forEach { NavigationRailItem(it, tabNavigator, navigator) }
                    }
                }
            },
            bottomBar = {
                if (!expandedNav) {
                    AnimatedVisibility(
                        visible = bottomNavController.isVisible,
                        enter = expandVertically(),
                        exit = shrinkVertically(),
                    ) {
                        NavigationBar(
                            modifier = Modifier.testTag(NAV_TAG),
                            containerColor = colors.surface,
                        ) {
                            tabs.forEach { NavigationBarItem(it, false) }
                        }
                    }
                }
            },
        ) { contentPadding ->
            Box(Modifier.fillMaxSize().padding(contentPadding)) {
                content()
            }
        }
    }

    /** One bar item for [tab]; its icon carries the tab's badge, hidden in navigation mode. */
    @Composable
    fun RowScope.NavigationBarItem(tab: ShellTab, isNavigationMode: Boolean) {
        val tabNavigator = LocalTabNavigator.current
        val navigator = LocalNavigator.currentOrThrow
        val scope = rememberCoroutineScope()
        val selected = tabNavigator.current == tab
        val options = tab.options
        NavigationBarItem(
            selected = selected,
            onClick = {
                if (!selected) {
                    tabNavigator?.current = tab
                } else {
                    scope.launch { tab.onReselect(navigator) }
                }
            },
            icon = { TabIcon(tab, isNavigationMode) },
            modifier = Modifier
                .semantics(properties = HomeScreenSemanticsLambda(options.title, 0))
                .tourAnchor(tab),
            label = { Text(options.title) },
        )
    }

    /** The tab's icon with its badge (HomeScreenLambda10: unseen updates, extension updates). */
    @Composable
    private fun TabIcon(tab: ShellTab, isNavigationMode: Boolean) {
        BadgedBox(badge = { HomeScreenLambda10(tab, isNavigationMode, 2)(this, currentComposer, 0) }) {
            tab.options.icon?.let { Icon(it, contentDescription = null) }
        }
    }

    @Composable
    private fun NavigationRailItem(tab: ShellTab, tabNavigator: TabNavigator?, navigator: Navigator) {
        val scope = rememberCoroutineScope()
        val selected = tabNavigator?.current == tab
        val options = tab.options
        NavigationRailItem(
            selected = selected,
            onClick = {
                if (!selected) {
                    tabNavigator?.current = tab
                } else {
                    scope.launch { tab.onReselect(navigator) }
                }
            },
            icon = { TabIcon(tab, false) },
            modifier = Modifier
                .semantics(properties = HomeScreenSemanticsLambda(options.title, 0))
                .tourAnchor(tab),
            label = { Text(options.title) },
        )
    }

    /** The guided tour points at the library, browse and more items of the bar. */
    @Composable
    private fun Modifier.tourAnchor(tab: ShellTab): Modifier = when (tab) {
        AnimeLibraryTab -> tipAnchor(TipAnchor.NAV_LIBRARY)
        BrowseTab -> tipAnchor(TipAnchor.NAV_BROWSE)
        MoreTab -> tipAnchor(TipAnchor.NAV_MORE)
        else -> this
    }

    /** Test tag of the shell's bar or rail. */
    const val NAV_TAG = "home_nav"
}
