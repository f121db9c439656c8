package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.core.model.screenModelScope
import tachiyomi.core.common.util.lang.launchIO

internal class DeleteDownloadedSelectedChaptersAction(
    private val model: NovelScreenModel,
) : () -> Unit {
    override fun invoke() {
        val successState = model.successState ?: return
        // Only chapters both selected and downloaded are deleted. Undownloaded selections have
        // nothing to remove.
        val selectedDownloadedIds = successState.selectedChapterIds.intersect(successState.downloadedChapterIds)
        if (selectedDownloadedIds.isNotEmpty()) {
            model.screenModelScope.launchIO(DeleteDownloadedSelectedChaptersBlock(model, successState, selectedDownloadedIds))
        }
    }
}
