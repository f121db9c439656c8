/*
 * Scrolls the chapter list once to the auto-jump target after chapters are expanded.
 * hasScrolledToTarget is set before the target is resolved, so a missing target still counts as
 * done and later calls do nothing.
 */
package eu.kanade.presentation.entries.manga

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import eu.kanade.presentation.entries.resolveEntryAutoJumpTargetIndex
import eu.kanade.tachiyomi.ui.entries.manga.MangaScreenModel

private suspend fun scrollToTargetChapter(
    isAutoJumpToNextEnabled: Boolean,
    state: MangaScreenModel.State.Success,
    useTwoPaneLayout: Boolean,
    showScanlatorSelector: Boolean,
    lazyListState: LazyListState,
    hasScrolledToTarget: MutableState<Boolean>,
    chaptersExpanded: MutableState<Boolean>,
) {
    if (!hasScrolledToTarget.value && chaptersExpanded.value) {
        hasScrolledToTarget.value = true

        val targetIndex = resolveEntryAutoJumpTargetIndex(
            targetChapterIndex = state.targetChapterIndex,
            isAutoJumpToNextEnabled = isAutoJumpToNextEnabled,
        ) ?: return
        // Number of list items placed before the first chapter
        val headerAndChapterOffset = when {
            useTwoPaneLayout -> 1
            else -> 3
        }
        val scanlatorOffset = when {
            showScanlatorSelector -> 1
            else -> 0
        }
        val itemOffset = headerAndChapterOffset + scanlatorOffset
        // Example: in a single pane with the scanlator selector shown, the offset is 3 + 1 = 4, so
        // target index 2 scrolls to list item 6.
        lazyListState.animateScrollToItem(index = targetIndex + itemOffset)
    }
}
