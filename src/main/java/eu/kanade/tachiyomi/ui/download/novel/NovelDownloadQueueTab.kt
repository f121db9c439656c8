/*
 * Builds the novel tab of the downloads screen by creating a queue screen model, observing its
 * state and passing both to NovelDownloadQueueScreen inside a TabContent whose title shows the
 * queue count.
 */
package eu.kanade.tachiyomi.ui.download.novel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.TabContent
import eu.kanade.tachiyomi.ui.download.DownloadsTab
import tachiyomi.i18n.aniyomi.AYMR

@Composable
fun novelDownloadTab(scrollBehavior: NestedScrollConnection): TabContent {
    // currentOrThrow throws if this composable runs outside a Voyager navigator.
    val navigator = LocalNavigator.currentOrThrow
    val context = LocalContext.current
    // The model is remembered against DownloadsTab, so it keeps its lifetime across recompositions
    // of this tab.
    val downloadTabScreenModel = DownloadsTab.rememberScreenModel { NovelDownloadQueueScreenModel() }
    // Collection pauses while the lifecycle is below STARTED.
    val downloadTabState by downloadTabScreenModel.state.collectAsStateWithLifecycle()

    // Cancelling pops the current screen off the navigator.
    return TabContent(
        titleRes = AYMR.strings.label_novel,
        searchEnabled = false,
        content = { contentPadding, _ ->
            NovelDownloadQueueScreen(contentPadding, downloadTabScreenModel, downloadTabState, scrollBehavior)
        },
        numberTitle = downloadTabState.queueCount,
        cancelAction = navigator::pop,
    )
}
