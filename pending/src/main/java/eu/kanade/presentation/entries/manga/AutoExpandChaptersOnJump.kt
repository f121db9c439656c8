/*
 * Sets the chapter list to expanded whenever an auto-jump target chapter resolves, so the
 * scroll-to-target step, which waits for expansion, can run.
 */
package eu.kanade.presentation.entries.manga

import androidx.compose.runtime.MutableState

import eu.kanade.presentation.entries.resolveEntryAutoJumpTargetIndex
import eu.kanade.tachiyomi.ui.entries.manga.MangaScreenModel

private suspend fun autoExpandChaptersOnJump(
    isAutoJumpToNextEnabled: Boolean,
    state: MangaScreenModel.State.Success,
    chaptersExpanded: MutableState<Boolean>,
) {
    // A null index means there is no jump target, and the flag is left as is, never collapsed.
    if (resolveEntryAutoJumpTargetIndex(state.targetChapterIndex, isAutoJumpToNextEnabled) != null) {
        chaptersExpanded.value = true
    }
}
