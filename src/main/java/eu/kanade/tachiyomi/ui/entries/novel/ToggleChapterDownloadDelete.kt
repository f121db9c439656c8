/*
 * Deletes a downloaded chapter, then drops its id from the success state's downloaded set and
 * passes the new state to cacheState. A loading state is left as it is.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.tachiyomi.ui.entries.novel.NovelScreenModel.Companion.cacheState
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreenModel.State
import kotlinx.coroutines.flow.update

fun NovelScreenModel.toggleChapterDownloadDelete(
    state: State.Success,
    chapterId: Long,
) {
    novelDownloadManager.deleteChapter(state.novel, chapterId)
    mutableState.update { currentState ->
        when (currentState) {
            State.Loading -> currentState
            is State.Success -> {
                // Subtracting an id that is not in the set leaves the set unchanged.
                currentState.copy(downloadedChapterIds = currentState.downloadedChapterIds - chapterId)
                    .also(::cacheState)
            }
        }
    }
}
