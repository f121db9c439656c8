/*
 * Expands the chapter list when the screen state's target chapter can be placed among the
 * displayed rows. It takes the chapter at the target index, maps its id to a row index, and passes
 * a non-negative row to the auto-jump resolver; a non-null result sets the shared expanded flag to
 * true, and this effect never collapses it.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.runtime.MutableState
import eu.kanade.presentation.entries.resolveEntryAutoJumpTargetIndex
import eu.kanade.tachiyomi.ui.entries.novel.NovelChapterDisplayRow
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreenModel
import eu.kanade.tachiyomi.ui.entries.novel.resolveNovelChapterRowIndex
import tachiyomi.domain.items.novelchapter.model.NovelChapter

@Suppress("detekt:LambdaParameterEventTrailing")
internal class ChapterAutoJumpEffect(
    private val displayRows: List<NovelChapterDisplayRow>,
    private val chapters: List<NovelChapter>,
    private val state: NovelScreenModel.State.Success,
    private val isAutoJumpToNextEnabled: Boolean,
    private val chaptersExpanded: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        val targetChapterIndex = state.targetChapterIndex
        val targetChapter = chapters.getOrNull(targetChapterIndex)
        // An out-of-range target index makes getOrNull return null, so no row lookup runs and the
        // list stays as it is.
        val targetRowIndex = targetChapter?.id?.let { chapterId ->
            resolveNovelChapterRowIndex(chapterId, displayRows)
        }
        // Negative row indices are dropped before resolving; for example, a row index of -1 ends
        // as null and the expanded flag is left untouched.
        val autoJumpTargetIndex = targetRowIndex
            ?.takeIf { it >= 0 }
            ?.let { resolveEntryAutoJumpTargetIndex(it, isAutoJumpToNextEnabled) }

        if (autoJumpTargetIndex != null) {
            chaptersExpanded.value = true
        }
    }
}
