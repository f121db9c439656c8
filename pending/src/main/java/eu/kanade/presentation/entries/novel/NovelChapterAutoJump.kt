/*
 * Scrolls the chapter list once to the row of the screen state's target chapter. It maps the
 * target index to a chapter id, the id to a display row, and that row through the auto-jump
 * setting.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import eu.kanade.presentation.entries.resolveEntryAutoJumpTargetIndex
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreenModel
import eu.kanade.tachiyomi.ui.entries.novel.resolveNovelChapterRowIndex

import tachiyomi.domain.items.novelchapter.model.NovelChapter

private class NovelChapterAutoJump(
    private val chapters: List<NovelChapter>,
    private val state: NovelScreenModel.State.Success,
    private val chapterListState: LazyListState,
    private val hasScrolledToTarget: MutableState<Boolean>,
    private val displayRows: List<NovelChapterDisplayRow>,
    private val autoJumpToNextEnabled: MutableState<Boolean>,
) {
    suspend fun run() {
        if (hasScrolledToTarget.value) return
        // The flag is set before scrolling, so later calls return early even if this scroll is
        // interrupted.
        hasScrolledToTarget.value = true
        val targetChapterId = chapters.getOrNull(state.targetChapterIndex)?.id
        val targetRowIndex = targetChapterId
            ?.let { resolveNovelChapterRowIndex(it, displayRows) }
            ?.takeIf { it >= 0 }
            ?.let { resolveEntryAutoJumpTargetIndex(it, autoJumpToNextEnabled.value) }
        if (targetRowIndex != null) chapterListState.animateScrollToItem(targetRowIndex)
    }
}
