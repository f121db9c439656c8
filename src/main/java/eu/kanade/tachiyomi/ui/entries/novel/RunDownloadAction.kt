/*
 * Enqueues the given chapters for download off the main thread, then refreshes the downloaded
 * state.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreenModel.State
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.domain.items.novelchapter.model.NovelChapter

fun NovelScreenModel.runDownloadAction(
    state: State.Success,
    chaptersToDownload: List<NovelChapter>,
) {
    screenModelScope.launchIO {
        enqueueOriginal(state.novel, chaptersToDownload)
        // This runs after enqueueOriginal returns, so the sync sees the newly queued chapters.
        syncDownloadedState(true)
    }
}
