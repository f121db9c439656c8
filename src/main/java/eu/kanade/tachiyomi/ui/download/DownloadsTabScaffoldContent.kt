/*
 * Builds the body of the downloads screen from state passed in by the caller: a tab row with
 * counts per media type, an engine status card with pause, start and cancel controls, optional
 * network and power-policy banners, and a horizontal pager of pages. The tab row and the pager
 * share one PagerState, and tab clicks go through DownloadsTabPageChangeHandler, so tapping a tab
 * and swiping move the same pager. The message string acts as a gate: when it is set, it appears
 * as a banner and the start-all button shows it in a snackbar instead of starting downloads.
 */
package eu.kanade.tachiyomi.ui.download

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import eu.kanade.presentation.components.AuroraTabRow
import eu.kanade.presentation.components.TabContent
import eu.kanade.presentation.download.DownloadEngineCard
import eu.kanade.presentation.download.DownloadNetworkBanner
import eu.kanade.presentation.download.DownloadPowerPolicyBanner
import eu.kanade.tachiyomi.data.download.engine.DownloadEngineSnapshot
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CoroutineScope
import tachiyomi.i18n.aniyomi.AYMR

/**
 * Every input is a constructor value, so invoke takes only the scaffold's inner padding. The State
 * fields are read inside invoke, so a change to any of them recomposes this content.
 */
internal class DownloadsTabScaffoldContent(
    private val pagerState: PagerState,
    private val screenModel: DownloadEngineScreenModel,
    private val message: String?,
    private val scope: CoroutineScope,
    private val nestedScrollConnection: NestedScrollConnection,
    private val animeCount: State<Int>,
    private val mangaCount: State<Int>,
    private val novelCount: State<Int>,
    private val pages: List<@Composable () -> Unit>,
    private val snapshot: State<DownloadEngineSnapshot>,
    private val snackbarHostState: SnackbarHostState,
) {
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // The bottom inner padding is not applied to the Column. The full innerPadding is passed
        // to DownloadsTabPagerContent instead.
        Column(
            modifier = Modifier
                .padding(
                    start = innerPadding.calculateStartPadding(LocalLayoutDirection.current),
                    top = innerPadding.calculateTopPadding(),
                    end = innerPadding.calculateEndPadding(LocalLayoutDirection.current),
                ),
        ) {
            // Keyed on the three counts, so the tab list is rebuilt only when a count changes. The
            // tab content lambdas are empty because the page bodies are drawn by the
            // HorizontalPager below.
            val tabs = remember(animeCount.value, mangaCount.value, novelCount.value) {
                persistentListOf(
                    TabContent(AYMR.strings.label_anime, numberTitle = animeCount.value, content = { _, _ -> }),
                    TabContent(AYMR.strings.label_manga, numberTitle = mangaCount.value, content = { _, _ -> }),
                    TabContent(AYMR.strings.label_novel, numberTitle = novelCount.value, content = { _, _ -> }),
                )
            }
            // A zIndex of 1 draws the tab row above its lower-z siblings in this Column wherever
            // they overlap.
            Box(modifier = Modifier.zIndex(1.0f)) {
                val currentPage = pagerState.currentPage
                // Remembered on scope and pagerState, so the tab row gets the same handler
                // instance across recompositions until one of those changes.
                val onTabClick = remember(scope, pagerState) {
                    DownloadsTabPageChangeHandler(
                        scope = scope,
                        pagerState = pagerState,
                    )
                }
                AuroraTabRow(tabs, currentPage, onTabClick, false)
            }
            val currentSnapshot = snapshot.value
            // Wrapping the bound method reference in remember keeps one lambda instance while
            // screenModel stays the same.
            val pause: () -> Unit = remember(screenModel) { screenModel::pauseAll }
            val str = message
            // The message is part of the key, so a new or cleared message builds a new action.
            // Start-all then switches between showing a snackbar and starting downloads.
            val action = remember(str, scope, screenModel) {
                DownloadsTabStartAllAction(
                    message = str,
                    scope = scope,
                    screenModel = screenModel,
                    snackbarHostState = snackbarHostState,
                )
            }
            val cancel: () -> Unit = remember(screenModel) { screenModel::cancelAll }
            DownloadEngineCard(
                snapshot = currentSnapshot,
                onPauseAll = pause,
                onStartAll = action,
                onCancelAll = cancel,
                modifier = Modifier
                    .padding(
                        horizontal = 16.dp,
                        vertical = 8.dp,
                    ),
            )
            // The same null check on the message decides both whether this banner appears and how
            // start-all behaves.
            if (str != null) {
                DownloadNetworkBanner(
                    message = str,
                    modifier = Modifier
                        .padding(
                            horizontal = 16.dp,
                            vertical = 4.dp,
                        ),
                )
            }
            val o3 = snapshot.value
            // For example, 1 active anime, 0 active manga and 2 active novels give i = 3. This is
            // enough to show the power-policy banner below, even with nothing queued or failed.
            // Novels count pending items where the other types count queued ones.
            val i = (o3.animeActive + o3.mangaActive + o3.novelActive)
            // Shown whenever any download is active, queued or failed
            if ((i + o3.animeQueued + o3.mangaQueued + o3.novelPending) + o3.animeFailed + o3.mangaFailed + o3.novelFailed > 0) {
                val modifier = Modifier
                    .padding(
                        horizontal = 16.dp,
                        vertical = 4.dp,
                    )
                DownloadPowerPolicyBanner(
                    modifier = modifier,
                )
            }
            // Created on each recomposition and called from the pager's page lambda with the
            // PagerScope and the page index.
            val pageContent = DownloadsTabPagerContent(
                pages = pages,
                nestedScrollConnection = nestedScrollConnection,
                innerPadding = innerPadding,
                snackbarHostState = snackbarHostState,
            )
            // The caller's nestedScrollConnection replaces the pager's default page nested-scroll
            // handling. It is also handed to the page content above.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxSize(
                        fraction = 1.0f,
                    ),
                verticalAlignment = Alignment.Top,
                pageNestedScrollConnection = nestedScrollConnection,
            ) { page ->
                pageContent(this, page)
            }
        }
    }
}
