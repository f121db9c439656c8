package eu.kanade.tachiyomi.ui.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

private class DownloadSelectedChaptersAction(
    private val model: NovelScreenModel,
    private val state: NovelScreenModel.State.Success,
    private val selectedChapters: ArrayList<NovelChapter>,
) {
    suspend operator fun invoke() {
        model.enqueueOriginal.invoke(
            state.novel,
            selectedChapters,
        )
        model.toggleAllSelection(
            false,
        )
        // The sync is forced after enqueueing and clearing the selection, so downloaded ids are
        // rebuilt straight away.
        model.syncDownloadedState(
            force = true,
        )
    }
}
