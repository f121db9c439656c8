/*
 * Queues the selected chapters that are not yet downloaded, off the main thread. The action
 * filters the Success state's chapter list, which keeps list order, and it launches the block only
 * if something is left. The block enqueues those chapters, clears the selection and then forces a
 * resync of the downloaded state.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.core.model.screenModelScope
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import kotlinx.coroutines.CoroutineScope

internal class DownloadSelectedChaptersAction(
    private val model: NovelScreenModel,
) : () -> Unit {
    override fun invoke() {
        val successState = model.successState ?: return
        val chaptersToDownload = successState.chapters
            .filter { it.id in successState.selectedChapterIds && it.id !in successState.downloadedChapterIds }
        if (chaptersToDownload.isNotEmpty()) {
            model.screenModelScope.launchIO(DownloadSelectedChaptersBlock(model, successState, chaptersToDownload))
        }
    }
}

internal class DownloadSelectedChaptersBlock(
    private val model: NovelScreenModel,
    private val state: NovelScreenModel.State.Success,
    private val selectedChapters: List<NovelChapter>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.enqueueOriginal.invoke(
            state.novel,
            selectedChapters,
        )
        model.toggleAllSelection(
            false,
        )
        model.syncDownloadedState(
            force = true,
        )
    }
}
