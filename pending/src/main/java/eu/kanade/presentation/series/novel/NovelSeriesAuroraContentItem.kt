/*
 * Renders one row of a lazy list as a compact chapter card for a library novel. invoke reads the
 * item at the given index as a NovelChapter and wires only the card's click to onChapterClicked
 * with the novel and that chapter. Every other card callback is a remembered no-op. Swipe actions,
 * bookmark, decoding, chapter number and selection are all switched off.
 */
package eu.kanade.presentation.series.novel

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import eu.kanade.presentation.entries.novel.components.aurora.NovelChapterCardCompactUi

import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.library.novel.LibraryNovel
import tachiyomi.domain.library.service.LibraryPreferences

class NovelSeriesAuroraContentItem(
    private val items: List<Any>,
    private val libraryNovel: LibraryNovel,
    private val onChapterClicked: (LibraryNovel, NovelChapter) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The item at index must be a NovelChapter. Any other item type throws a
        // ClassCastException, and an index outside items throws an IndexOutOfBoundsException.
        val chapter = items[index] as NovelChapter
        val novel = libraryNovel.novel
        // Keyed on the callback, novel and chapter, so the lambda is rebuilt when the row's
        // chapter changes. Without these keys a recycled row would keep reporting the chapter it
        // first showed.
        val chapterCardAction1: () -> Unit = remember(onChapterClicked, libraryNovel, chapter) {
            { onChapterClicked(libraryNovel, chapter) }
        }
        // Remembering these with no keys keeps each empty lambda the same instance across
        // recompositions, so the card always receives the same inert callbacks.
        val chapterCardAction2: () -> Unit = remember { {} }
        val chapterCardAction3: () -> Unit = remember { {} }
        val chapterCardAction4: () -> Unit = remember { {} }
        val chapterCardAction5: () -> Unit = remember { {} }
        val chapterCardAction6: () -> Unit = remember { {} }
        val chapterCardAction7: () -> Unit = remember { {} }
        val chapterCardAction8: () -> Unit = remember { {} }
        val chapterCardAction9: () -> Unit = remember { {} }
        val chapterCardAction10: () -> Unit = remember { {} }
        // The same Disabled value is passed for both swipe directions, and the swipe handler below
        // ignores the action it is given.
        val swipeActionDisabled = LibraryPreferences.NovelSwipeAction.Disabled
        val chapterCardAction11: (LibraryPreferences.NovelSwipeAction) -> Unit = remember {
            { _: LibraryPreferences.NovelSwipeAction -> }
        }
        NovelChapterCardCompactUi.Render(
            novel = novel,
            chapter = chapter,
            hasBookmark = false,
            isDecodingChapter = false,
            showChapterNumber = false,
            onClick = chapterCardAction1,
            onLongClick = chapterCardAction2,
            onDownloadClick = chapterCardAction3,
            onBookmarkClick = chapterCardAction4,
            onMarkAsReadClick = chapterCardAction5,
            onMarkAsUnreadClick = chapterCardAction6,
            onDelete = chapterCardAction7,
            onMarkPriorAsRead = chapterCardAction8,
            onMarkPriorAsUnread = chapterCardAction9,
            onSelect = chapterCardAction10,
            swipeActionStartToEnd = swipeActionDisabled,
            swipeActionEndToStart = swipeActionDisabled,
            isSelectionMode = false,
            isSelected = false,
            onSwipeAction = chapterCardAction11,
        )
    }
}
