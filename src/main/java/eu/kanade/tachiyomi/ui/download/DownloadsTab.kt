/*
 * Builds the downloads screen. It creates the engine, anime and manga screen models and the novel
 * tab, derives a queued count for each media and their total, and hands these to
 * DownloadsTabScaffoldContent inside a scaffold whose top bar shows the total. The anime and manga
 * counts come from their models' StateFlows, the novel count from the novel tab's numberTitle, and
 * the no-network message from NovelDownloadQueueManager's shared state. The order of the pages
 * list fixes which pager index shows which media.
 */
package eu.kanade.tachiyomi.ui.download

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.data.download.engine.DownloadEngineFacade
import eu.kanade.tachiyomi.data.download.novel.NovelDownloadQueueManager
import eu.kanade.tachiyomi.ui.download.anime.AnimeDownloadQueueScreen
import eu.kanade.tachiyomi.ui.download.anime.AnimeDownloadQueueScreenModel
import eu.kanade.tachiyomi.ui.download.manga.MangaDownloadQueueScreen
import eu.kanade.tachiyomi.ui.download.manga.MangaDownloadQueueScreenModel
import eu.kanade.tachiyomi.ui.download.novel.novelDownloadTab
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * More → Downloads: the title with the queued count, the download engine card (pause, start or cancel every queue),
 * the network and power banners, then a page per media: the anime and manga queues of their download managers and
 * the novel download queue.
 */
object DownloadsTab : Screen() {

    /**
     * TopAppBar and pinnedScrollBehavior are experimental Material3 API, so the opt-in is needed
     * for this function to compile.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val snackbarHostState = remember { SnackbarHostState() }
        // The pinned behaviour's nestedScrollConnection goes to every page and to the scaffold
        // content, so the top bar reacts to scrolling in whichever page is shown.
        val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
        // rememberScreenModel creates the model only once for this screen, so the facade is built
        // with the context and two injected dependencies on the first composition and is reused
        // afterwards.
        val engineModel = rememberScreenModel { DownloadEngineScreenModel(DownloadEngineFacade(context, Injekt.get(), Injekt.get())) }
        val animeModel = rememberScreenModel { AnimeDownloadQueueScreenModel() }
        val mangaModel = rememberScreenModel { MangaDownloadQueueScreenModel() }
        // Unlike the remembered models, the novel tab is asked for again on every recomposition of
        // Content; its numberTitle feeds the novel count.
        val novelTab = novelDownloadTab(scrollBehavior.nestedScrollConnection)

        val animeQueue = animeModel.state.collectAsState()
        val mangaQueue = mangaModel.state.collectAsState()
        // derivedStateOf over the collected queue means readers of the count recompose only when
        // the list size changes, not on every queue emission, such as a progress update.
        val animeCount = remember { derivedStateOf { animeQueue.value.size } }
        val mangaCount = remember { derivedStateOf { mangaQueue.value.size } }
        // rememberUpdatedState turns the plain numberTitle into a State that is refreshed on each
        // recomposition; the remembered total below would otherwise capture only the first value.
        val novelCount = rememberUpdatedState(novelTab.numberTitle)
        // The total sums the three States, so 2 anime, 3 manga and 1 novel give 6. Because the
        // derivation is remembered once, it must read States rather than plain Ints to stay
        // current.
        val queuedCount = remember { derivedStateOf { animeCount.value + mangaCount.value + novelCount.value } }
        val snapshot = engineModel.snapshot.collectAsState()
        val novelQueue by NovelDownloadQueueManager.state.collectAsState()
        // The banner text is set only while the novel queue reports waitingForNetwork; null means
        // no message.
        val message = if (novelQueue.waitingForNetwork) stringResource(MR.strings.download_notifier_no_network) else null

        // Index 0 is anime, 1 manga and 2 novel. Each page is given empty PaddingValues, so it
        // adds no padding of its own.
        val pages: List<@Composable () -> Unit> = listOf(
            { AnimeDownloadQueueScreen(PaddingValues(), animeModel, scrollBehavior.nestedScrollConnection) },
            { MangaDownloadQueueScreen(PaddingValues(), mangaModel, scrollBehavior.nestedScrollConnection) },
            { novelTab.content(PaddingValues(), snackbarHostState) },
        )
        // The page count is read from the list, so three pages give 3; adding a media means adding
        // only a lambda here.
        val pagerState = rememberPagerState { pages.size }
        val titleHeader = DownloadsTabTitleHeader(AuroraTheme.colors, queuedCount)

        // The scaffold content is built from the screen's state and then called with the
        // scaffold's contentPadding, which carries the top bar's height.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { titleHeader() },
                    navigationIcon = {
                        IconButton(onClick = { navigator.pop() }) {
                            Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = stringResource(MR.strings.action_bar_up_description))
                        }
                    },
                    scrollBehavior = scrollBehavior,
                )
            },
            snackbarHost = { SnackbarHost(snackbarHostState) },
        ) { contentPadding ->
            DownloadsTabScaffoldContent(
                pagerState = pagerState,
                screenModel = engineModel,
                message = message,
                scope = scope,
                nestedScrollConnection = scrollBehavior.nestedScrollConnection,
                animeCount = animeCount,
                mangaCount = mangaCount,
                novelCount = novelCount,
                pages = pages,
                snapshot = snapshot,
                snackbarHostState = snackbarHostState,
            )(contentPadding)
        }
    }
}
