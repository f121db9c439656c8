/*
 * Lays out the Aurora tabbed screen from top to bottom: a header row, an optional search field, an
 * optional tab row and a horizontal pager of the tab pages. The header row holds the title or the
 * header content, the current tab's actions and a search toggle. The pager's current page decides
 * which tab supplies the actions and search, and which of the two query and callback pairs
 * applies. The search field is open exactly when the chosen query is non-null, and an effect keyed
 * on that hands focus and keyboard handling to auroraTabHeaderSearchFocus. Every page shares one
 * snackbar host.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.presentation.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.DelegatingSoftwareKeyboardController
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import dev.icerock.moko.resources.StringResource
import eu.kanade.presentation.theme.AuroraTheme
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.launch
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource

/**
 * A pager of [tabs] under an optional title, a header and (with [showTabs]) a tab row. Pages for
 * which [isMangaTab] holds search with the manga query, the others with the anime query; a null
 * query means the search field is closed.
 */
@Composable
fun TabbedScreenAurora(
    titleRes: StringResource?,
    tabs: ImmutableList<TabContent>,
    state: PagerState,
    mangaSearchQuery: String?,
    onChangeMangaSearchQuery: (String?) -> Unit,
    animeSearchQuery: String?,
    onChangeAnimeSearchQuery: (String?) -> Unit,
    isMangaTab: (Int) -> Boolean,
    isHomeHub: Boolean = false,
    headerContent: @Composable () -> Unit = {},
    showTabs: Boolean = true,
) {
    val colors = AuroraTheme.colors
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // getOrNull gives null when currentPage is past the end of tabs, for example with an empty
    // list, and the header then shows no actions or search button.
    val currentTab = tabs.getOrNull(state.currentPage)
    // isMangaTab gets the raw page index. For example, if isMangaTab(1) is true, page 1 reads
    // mangaSearchQuery and writes through onChangeMangaSearchQuery; during a swipe, the pair
    // switches when currentPage does.
    val mangaPage = isMangaTab(state.currentPage)
    val searchQuery = if (mangaPage) mangaSearchQuery else animeSearchQuery
    val onChangeSearchQuery = if (mangaPage) onChangeMangaSearchQuery else onChangeAnimeSearchQuery
    // An opened search field takes the focus and the keyboard.
    val isSearchActive = currentTab?.searchEnabled == true && searchQuery != null
    val searchFocusRequester = remember { FocusRequester() }
    // The cast gives null for any other kind of controller, and the focus helper then receives
    // null.
    val keyboardController = LocalSoftwareKeyboardController.current as? DelegatingSoftwareKeyboardController
    // Keyed only on isSearchActive, so it runs when the field opens or closes, not while typing.
    LaunchedEffect(isSearchActive) { auroraTabHeaderSearchFocus(isSearchActive, searchFocusRequester, keyboardController) }

    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { contentPadding ->
        Column(Modifier.fillMaxSize().padding(contentPadding)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (titleRes != null) {
                    Text(
                        text = stringResource(titleRes),
                        style = AuroraTheme.typography.titleLarge,
                        color = colors.textPrimary,
                        modifier = Modifier.padding(horizontal = 16.dp).weight(1f),
                    )
                } else {
                    // With no title, headerContent takes the title's place in the row; with a
                    // title, it is drawn below the row instead.
                    Column(Modifier.weight(1f)) { headerContent() }
                }
                currentTab?.actions?.let { AppBarActions(it) }
                if (currentTab?.searchEnabled == true) {
                    // The button toggles the search: a null query becomes "", which opens an empty
                    // field, and any non-null query, including "", becomes null, which closes it.
                    IconButton(onClick = { onChangeSearchQuery(if (searchQuery == null) "" else null) }) {
                        Icon(
                            imageVector = if (searchQuery == null) Icons.Filled.Search else Icons.Filled.Close,
                            contentDescription = stringResource(MR.strings.action_search),
                            tint = colors.textPrimary,
                        )
                    }
                }
            }
            if (titleRes != null) headerContent()
            // Uses the same test as isSearchActive, so a page without search hides the field even
            // when its query is non-null; this code does not clear that query.
            if (currentTab?.searchEnabled == true && searchQuery != null) {
                OutlinedTextField(
                    value = searchQuery,
                    onValueChange = { onChangeSearchQuery(it) },
                    singleLine = true,
                    placeholder = { Text(stringResource(MR.strings.action_search)) },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp).focusRequester(searchFocusRequester),
                )
            }
            // A single tab hides the row even when showTabs is true.
            if (showTabs && tabs.size > 1) {
                PrimaryTabRow(selectedTabIndex = state.currentPage, containerColor = colors.surface) {
                    tabs.forEachIndexed { index, tab ->
                        Tab(
                            selected = state.currentPage == index,
                            onClick = { scope.launch { state.animateScrollToPage(index) } },
                            text = { Text(stringResource(tab.titleRes)) },
                        )
                    }
                }
            }
            // Each page gets zero padding, because the Scaffold padding is already applied to the
            // enclosing column; every page receives the shared snackbar host.
            HorizontalPager(
                state = state,
                modifier = Modifier.fillMaxSize(),
                // The home hub keeps only the shown page composed; its pages load their own models.
                beyondViewportPageCount = if (isHomeHub) 0 else 1,
                verticalAlignment = Alignment.Top,
            ) { page ->
                tabs[page].content(PaddingValues(0.dp), snackbarHostState)
            }
        }
    }
}
