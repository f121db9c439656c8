/*
 * Renders a novel chapter row. Unless selection mode is on, it wraps the shared card content in a
 * swipe box with one configurable action on each side. novelSwipeAction builds each side's action
 * from the chosen swipe preference and the chapter's read, bookmark and translation state. When
 * that action fires, it reports its preference back through onSwipe. In selection mode the card is
 * shown bare, so no swipe can start while chapters are being picked.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.ui.entries.novel.NovelChapterActionUiState
import me.saket.swipe.SwipeableActionsBox
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.library.service.LibraryPreferences

@Composable
internal fun NovelChapterRowContent(
    chapter: NovelChapter,
    index: Int,
    selected: Boolean,
    state: NovelChapterActionUiState,
    translationSupported: Boolean,
    translated: Boolean,
    selectionMode: Boolean,
    dateUpload: Long,
    title: String? = null,
    modifier: Modifier,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onReadToggle: () -> Unit,
    onBookmarkToggle: () -> Unit,
    onDeleteClick: () -> Unit,
    onDownloadChapter: () -> Unit,
    onMarkPreviousAsRead: () -> Unit,
    onTranslateClick: () -> Unit,
    onTranslateAll: () -> Unit,
    onCancelTranslation: () -> Unit,
    endSwipeAction: LibraryPreferences.NovelSwipeAction,
    startSwipeAction: LibraryPreferences.NovelSwipeAction,
    onSwipe: (LibraryPreferences.NovelSwipeAction) -> Unit,
) {
    // The card is wrapped in a composable lambda once, so both branches below emit identical
    // content, either inside the swipe box or directly.
    val row = @Composable {
        NovelChapterCardContent(
            modifier = modifier,
            onLongClick = onLongClick,
            onClick = onClick,
            selected = selected,
            selectionMode = selectionMode,
            title = title,
            dateUpload = dateUpload,
            index = index,
            chapter = chapter,
            state = state,
            onReadToggle = onReadToggle,
            onBookmarkToggle = onBookmarkToggle,
            onMarkPreviousAsRead = onMarkPreviousAsRead,
            onDeleteClick = onDeleteClick,
            onDownloadChapter = onDownloadChapter,
            translated = translated,
            translationSupported = translationSupported,
            onTranslateClick = onTranslateClick,
            onTranslateAll = onTranslateAll,
            onCancelTranslation = onCancelTranslation,
        )
    }

    // Swiping is only offered outside of selection mode
    if (!selectionMode) {
        // clipToBounds keeps the revealed action background and the sliding card from painting
        // outside the row while it is dragged.
        SwipeableActionsBox(
            modifier = Modifier.clipToBounds(),
            startActions = listOfNotNull(
                novelSwipeAction(
                    action = endSwipeAction,
                    read = chapter.read,
                    bookmarked = chapter.bookmark,
                    translationSupported = translationSupported,
                    translated = translated,
                    backgroundTint = MaterialTheme.colorScheme.primaryContainer,
                    onAction = remember(endSwipeAction, onSwipe) {
                        // remember keeps the same callback instance across recompositions and
                        // builds a new one only when the chosen action or onSwipe changes.
                        NovelSwipeActionCallback(onSwipe, endSwipeAction)
                    },
                ),
            ),
            endActions = listOfNotNull(
                novelSwipeAction(
                    action = startSwipeAction,
                    read = chapter.read,
                    bookmarked = chapter.bookmark,
                    translationSupported = translationSupported,
                    translated = translated,
                    backgroundTint = MaterialTheme.colorScheme.primaryContainer,
                    onAction = remember(onSwipe, startSwipeAction) {
                        NovelSwipeActionCallback(onSwipe, startSwipeAction)
                    },
                ),
            ),
            swipeThreshold = 56.dp,
            backgroundUntilSwipeThreshold = MaterialTheme.colorScheme.surfaceContainerLowest,
        ) {
            row()
        }
    } else {
        row()
    }
}
