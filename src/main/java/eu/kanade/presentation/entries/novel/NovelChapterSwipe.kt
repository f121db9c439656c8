/*
 * Turns a novel swipe preference and a chapter's read, bookmark and download state into a
 * SwipeAction for the swipe library, or null when the preference is None or Disabled. A spec first
 * picks an icon kind and an undo flag, then the icon lambda maps that kind to a Material outlined
 * vector tinted to contrast with the background; onSwipe is passed through unchanged.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BookmarkAdd
import androidx.compose.material.icons.outlined.BookmarkRemove
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Done
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.RemoveDone
import androidx.compose.material3.Icon
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import me.saket.swipe.SwipeAction
import tachiyomi.domain.library.service.LibraryPreferences

@Composable
fun novelSwipeAction(
    action: LibraryPreferences.NovelSwipeAction,
    isRead: Boolean,
    isBookmarked: Boolean,
    isDownloaded: Boolean,
    isDownloading: Boolean,
    background: Color,
    onSwipe: () -> Unit,
): SwipeAction? {
    // The when gives null for None and Disabled, and the elvis then returns null from the whole
    // function, so no action is built for that side.
    val spec = when (action) {
        // The icon shows the action the swipe will do, the opposite of the current state: a read
        // chapter gets MarkUnread. isRead becomes the undo flag.
        LibraryPreferences.NovelSwipeAction.ToggleRead ->
            NovelSwipeActionSpec(
                if (isRead) NovelSwipeIcon.MarkUnread else NovelSwipeIcon.MarkRead,
                isRead,
            )
        LibraryPreferences.NovelSwipeAction.ToggleBookmark ->
            NovelSwipeActionSpec(
                if (isBookmarked) NovelSwipeIcon.RemoveBookmark else NovelSwipeIcon.AddBookmark,
                isBookmarked,
            )
        // Downloading is checked before downloaded, so a chapter with both flags true gets
        // CancelDownload. The undo flag is always false for downloads.
        LibraryPreferences.NovelSwipeAction.ToggleDownload ->
            NovelSwipeActionSpec(
                when {
                    isDownloading -> NovelSwipeIcon.CancelDownload
                    isDownloaded -> NovelSwipeIcon.DeleteDownload
                    else -> NovelSwipeIcon.Download
                },
                isUndo = false,
            )
        LibraryPreferences.NovelSwipeAction.None, LibraryPreferences.NovelSwipeAction.Disabled -> null
    } ?: return null

    // contentColorFor(background) picks the icon tint that matches the background color passed in.
    return SwipeAction(
        onSwipe = onSwipe,
        icon = {
            val icon = when (spec.icon) {
                NovelSwipeIcon.MarkRead -> Icons.Outlined.Done
                NovelSwipeIcon.MarkUnread -> Icons.Outlined.RemoveDone
                NovelSwipeIcon.AddBookmark -> Icons.Outlined.BookmarkAdd
                NovelSwipeIcon.RemoveBookmark -> Icons.Outlined.BookmarkRemove
                NovelSwipeIcon.Download -> Icons.Outlined.Download
                NovelSwipeIcon.DeleteDownload -> Icons.Outlined.Delete
                NovelSwipeIcon.CancelDownload -> Icons.Outlined.Close
            }
            Icon(
                modifier = Modifier.padding(16.dp),
                imageVector = icon,
                tint = contentColorFor(background),
                contentDescription = null,
            )
        },
        background = background,
        isUndo = spec.isUndo,
    )
}
