/*
 * Replaces the selection with its complement among the processed chapters, so every visible
 * chapter not yet selected becomes selected and the rest are deselected.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import kotlinx.coroutines.flow.update

class NovelScreenInvertSelection(private val model: NovelScreenModel) : () -> Unit {
    override fun invoke() {
        val successState = model.successState ?: return
        val mutableSet = successState.processedChapters
            .map { it.id }
            .toMutableSet()

        // Example: processed ids {1,2,3} with {2} selected gives {1,3}. Selected ids outside the
        // processed list are dropped.
        mutableSet.removeAll(successState.selectedChapterIds)

        model.mutableState.update { state ->
            when (state) {
                // If the state went back to Loading, it stays as it is and the computed set is
                // discarded.
                NovelScreenModel.State.Loading -> state
                // The new selection is cached so it survives recreation of the screen model
                is NovelScreenModel.State.Success -> state.copy(selectedChapterIds = mutableSet)
                    .also { NovelScreenModel.cacheState(it) }
            }
        }
    }
}
