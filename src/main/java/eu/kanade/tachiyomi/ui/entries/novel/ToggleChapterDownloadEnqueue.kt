/*
 * Enqueues one chapter of the state's novel for download, then calls syncDownloadedState(true).
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.tachiyomi.ui.entries.novel.NovelScreenModel.State
import tachiyomi.domain.items.novelchapter.model.NovelChapter

fun NovelScreenModel.toggleChapterDownloadEnqueue(
    state: State.Success,
    chapter: NovelChapter,
) {
    enqueueOriginal(state.novel, listOf(chapter))
    syncDownloadedState(true)
}
