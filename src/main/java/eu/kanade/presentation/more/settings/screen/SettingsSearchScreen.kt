/*
 * Hosts the settings search: a top bar with back navigation and a query field, over a list of hits
 * drawn from every category in SettingsSearchTarget. The query is read from the text field state
 * during composition, so each edit recomposes the screen and reruns the search over all
 * categories. A blank query yields null results and turns off the active-query flag that the rows
 * use for highlighting.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.IconButton
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.navigator.LocalNavigator
import eu.kanade.presentation.components.UpIcon
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.ui.setting.PlayerSettingsScreen

/** What the settings search looks through: every searchable category of the settings root. */
object SettingsSearchTarget {
    /**
     * This is a getter, so each read builds a fresh list and a new PlayerSettingsScreen instance.
     * The order here is the order in which results appear, because the search flattens screen by
     * screen.
     */
    val screens: List<SearchableSettings>
        get() = listOf(
            SettingsAppearanceScreen,
            SettingsLibraryScreen,
            SettingsReaderScreen,
            SettingsNovelReaderScreen,
            PlayerSettingsScreen(),
            SettingsDownloadScreen,
            SettingsTrackingScreen,
            SettingsBrowseScreen,
            SettingsDataScreen,
            SettingsSecurityScreen,
            SettingsAdvancedScreen,
        )
}

/** The settings search: a query field over the matching items of [target]; a hit opens its category. */
class SearchScreen(private val target: SettingsSearchTarget) : Screen() {

    @Composable
    override fun Content() {
        // This is nullable, and without a navigator the up button does nothing.
        val navigator = LocalNavigator.current
        val textFieldState = rememberTextFieldState()
        // Reading the text here subscribes Content to the field, so every keystroke recomposes the
        // screen and recomputes the results.
        val query = textFieldState.text.toString()
        // Remembered so the field keeps the same requester across recompositions.
        val focusRequester = remember { FocusRequester() }
        val focusManager = LocalFocusManager.current
        // This runs in composition because it composes each category's preferences. It returns
        // null when the trimmed query is empty, for example a query of only spaces.
        val results = settingsSearchResults(query, target.screens)
        Scaffold(
            topBar = {
                TopAppBar(
                    navigationIcon = { IconButton(onClick = { navigator?.pop() }) { UpIcon() } },
                    // The first commit's search field (BasicTextField over the state, "Search settings" hint).
                    title = SettingsDataScreenExternalSyntheticLambda34(1, focusRequester, focusManager, textFieldState, this@SearchScreen)
                        as @Composable () -> Unit,
                )
            },
        ) { contentPadding ->
            SettingsSearchResultsContent(
                state = rememberLazyListState(),
                modifier = Modifier.padding(contentPadding),
                values = androidx.compose.foundation.layout.PaddingValues(),
                hasActiveQuery = query.isNotBlank(),
                isHighlighted = { false },
            )(results)
        }
    }
}
