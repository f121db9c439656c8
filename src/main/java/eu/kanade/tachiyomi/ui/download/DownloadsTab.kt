package eu.kanade.tachiyomi.ui.download

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.TabContent
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.ui.download.novel.novelDownloadTab
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.screens.EmptyScreen

/**
 * More → Downloads: the download queue, a page per media with its count. The anime and manga pages stay empty
 * while no anime or manga downloader is in the build; the novel page is the novel download queue.
 */
object DownloadsTab : Screen() {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val scope = rememberCoroutineScope()
        val snackbarHostState = remember { SnackbarHostState() }
        val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
        val emptyPage: @Composable (PaddingValues, SnackbarHostState) -> Unit = { padding, _ ->
            EmptyScreen(MR.strings.information_no_downloads, modifier = Modifier.padding(padding))
        }
        val tabs = listOf(
            TabContent(AYMR.strings.label_anime, content = emptyPage),
            TabContent(AYMR.strings.label_manga, content = emptyPage),
            novelDownloadTab(scrollBehavior.nestedScrollConnection),
        )
        val pagerState = rememberPagerState(initialPage = tabs.lastIndex) { tabs.size }

        Scaffold(
            topBar = { AppBar(title = stringResource(MR.strings.label_download_queue), navigateUp = navigator::pop) },
            snackbarHost = { SnackbarHost(snackbarHostState) },
        ) { contentPadding ->
            Column(Modifier.fillMaxSize().padding(contentPadding).nestedScroll(scrollBehavior.nestedScrollConnection)) {
                PrimaryTabRow(selectedTabIndex = pagerState.currentPage) {
                    tabs.forEachIndexed { index, tab ->
                        Tab(
                            selected = pagerState.currentPage == index,
                            onClick = { DownloadsTabPageChangeHandler(scope, pagerState)(index) },
                            text = {
                                val title = stringResource(tab.titleRes)
                                Text(if (tab.numberTitle > 0) "$title (${tab.numberTitle})" else title)
                            },
                        )
                    }
                }
                HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                    tabs[page].content(PaddingValues(), snackbarHostState)
                }
            }
        }
    }
}
