/*
 * Flips the bookmark flag of the open chapter. The in-memory chapter and the success state change
 * at once, and the new flag is then written to the chapter repository in a coroutine.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import cafe.adriel.voyager.core.model.screenModelScope
import kotlinx.coroutines.launch
import tachiyomi.domain.items.novelchapter.model.NovelChapterUpdate

/** method reference for [NovelReaderScreenModel.toggleChapterBookmark]. */
class ToggleChapterBookmarkReference(
    private val model: NovelReaderScreenModel,
) : () -> Unit {
    override fun invoke() {
        val readerChapter = model.currentChapter ?: return
        val newBookmarked = !readerChapter.bookmark
        val updatedReaderChapter = readerChapter.copy(bookmark = newBookmarked)
        model.currentChapter = updatedReaderChapter
        // The last-saved read flag and progress are set to the updated chapter's values.
        model.lastSavedRead = updatedReaderChapter.read
        model.lastSavedProgress = updatedReaderChapter.lastPageRead
        val state = model.mutableState.value
        // If the screen is not in the success state, only the model fields change here.
        if (state is NovelReaderScreenModel.State.Success) {
            model.mutableState.value = state.copy(
                chapter = updatedReaderChapter,
            )
        }
        model.screenModelScope.launch {
            // The update carries only the chapter id and the new bookmark value.
            model.chapterRepository.update(
                NovelChapterUpdate(
                    id = readerChapter.id,
                    bookmark = newBookmarked,
                ),
            )
        }
    }
}
