/*
 * Stores the list's scroll index and offset in the Success state and writes that state to the
 * model's cache.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import kotlinx.coroutines.flow.update

internal class SaveScrollPositionAction(
    private val model: NovelScreenModel,
) : (scrollIndex: Int, scrollOffset: Int) -> Unit {
    override fun invoke(scrollIndex: Int, scrollOffset: Int) {
        model.mutableState.update { state ->
            if (state is NovelScreenModel.State.Success) {
                state.copy(scrollIndex = scrollIndex, scrollOffset = scrollOffset).also {
                    NovelScreenModel.cacheState(it)
                }
            } else {
                // Any state that is not Success comes back unchanged, so positions reported before
                // loading finishes are dropped.
                state
            }
        }
    }
}
