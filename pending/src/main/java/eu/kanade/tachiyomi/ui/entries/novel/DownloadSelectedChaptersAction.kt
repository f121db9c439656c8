package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.core.model.screenModelScope
import tachiyomi.core.common.util.lang.launchIO

/**
 * Only selected chapters that aren't downloaded yet are queued.
 */
internal class DownloadSelectedChaptersAction(
    private val model: NovelScreenModel,
) : () -> Unit {
    override fun invoke() {
        val successState = model.successState ?: return
        val chaptersToDownload = successState.chapters
            .filter { it.id in successState.selectedChapterIds && it.id !in successState.downloadedChapterIds }
        // Nothing is launched if every selected chapter is already downloaded.
        if (chaptersToDownload.isNotEmpty()) {
            model.screenModelScope.launchIO(DownloadSelectedChaptersBlock(model, successState, chaptersToDownload))
        }
    }
}
