/*
 * Passes the chapter list's first visible item index, then that item's scroll offset, to a save
 * callback in that order.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.foundation.lazy.LazyListState

private class NovelChapterListScrollSaver(
    private val onSaveScrollPosition: (Int, Int) -> Unit,
    private val chapterListState: LazyListState,
) {
    suspend fun save() {
        onSaveScrollPosition(
            chapterListState.firstVisibleItemIndex,
            chapterListState.firstVisibleItemScrollOffset,
        )
    }
}
