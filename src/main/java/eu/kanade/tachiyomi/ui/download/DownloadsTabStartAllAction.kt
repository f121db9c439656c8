/*
 * Start-all handler for the downloads screen. When a message is set, it only launches a snackbar
 * with that message in the given scope. Otherwise it starts the anime and manga managers from the
 * screen model's facade and the novel queue manager directly.
 */
package eu.kanade.tachiyomi.ui.download

import androidx.compose.material3.SnackbarHostState
import eu.kanade.tachiyomi.data.download.novel.NovelDownloadQueueManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DownloadsTabStartAllAction(
    private val message: String?,
    private val scope: CoroutineScope,
    private val screenModel: DownloadEngineScreenModel,
    private val snackbarHostState: SnackbarHostState,
) : Function0<Unit> {
    override fun invoke() {
        val msg = message
        if (msg != null) {
            scope.launch {
                snackbarHostState.showSnackbar(msg)
            }
        } else {
            val facade = screenModel.facade
            facade.animeManager.startDownloads()
            facade.mangaManager.startDownloads()
            NovelDownloadQueueManager.startDownloads()
        }
    }
}
