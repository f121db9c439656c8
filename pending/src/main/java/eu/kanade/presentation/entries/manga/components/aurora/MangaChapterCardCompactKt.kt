/*
 * Renders a compact manga chapter row and the swipe actions around it. It turns the chapter's
 * stored last-page value into an optional progress fraction. It also builds up to two swipe
 * actions from the start and end preferences. The card goes inside a swipe box unless a selection
 * is active. auroraMangaSwipeAction picks an icon and undo flag from the chapter's read, bookmark
 * and download state, then passes them to auroraSwipeAction. A swipe only reports the configured
 * preference through onChapterSwipe, and the caller carries out the action.
 */
package eu.kanade.presentation.entries.manga.components.aurora

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkRemove
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.FileDownloadOff
import androidx.compose.material.icons.filled.RemoveDone
import androidx.compose.material.icons.outlined.BookmarkAdd
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.entries.components.aurora.AuroraCompactEntryRowCard
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.tachiyomi.data.download.manga.model.MangaDownload
import eu.kanade.tachiyomi.ui.entries.manga.ChapterList
import eu.kanade.tachiyomi.ui.reader.decodePagedChapterProgress
import eu.kanade.tachiyomi.ui.reader.decodeWebtoonScrollProgress
import me.saket.swipe.SwipeAction
import me.saket.swipe.SwipeableActionsBox
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.items.chapter.model.Chapter
import tachiyomi.domain.library.service.LibraryPreferences

/**
 * Small pill-shaped badge holding one 12dp icon tinted with the theme accent over a translucent
 * surface; the 999dp corner radius rounds both ends fully at any height this padding gives.
 */
@Composable
fun AuroraChapterStatusBadge(
    vector: ImageVector,
    modifier: Modifier = Modifier,
) {
    val colors = AuroraTheme.colors
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(999.dp))
            .background(colors.surface.copy(alpha = 0.32f))
            .padding(horizontal = 6.dp, vertical = 3.dp),
        horizontalArrangement = Arrangement.spacedBy(0.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = vector,
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = colors.accent,
        )
    }
}

@Composable
fun MangaChapterCardCompact(
    manga: Manga,
    item: ChapterList.Item,
    selected: Boolean,
    hovered: Boolean,
    isAnyChapterSelected: Boolean,
    chapterSwipeStartAction: LibraryPreferences.ChapterSwipeAction,
    chapterSwipeEndAction: LibraryPreferences.ChapterSwipeAction,
    onClick: (Chapter) -> Unit,
    onLongClick: () -> Unit,
    onChapterSwipe: (LibraryPreferences.ChapterSwipeAction) -> Unit,
    content: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AuroraTheme.colors
    val chapter = item.chapter
    // A blank or whitespace-only scanlator becomes null, so no empty second line of text is drawn.
    val scanlator = chapter.scanlator?.trim()?.takeIf { it.isNotEmpty() }
    // Reading progress as a fraction, or null when nothing has been read yet
    val chapterProgress = when {
        // A read chapter always shows a full bar, whatever lastPageRead holds.
        chapter.read -> 1f
        else -> {
            // The paged decoding is tried first, and the webtoon decoding is used only when it
            // returns null.
            val pagedProgress = decodePagedChapterProgress(chapter.lastPageRead)
            if (pagedProgress != null) {
                // Guards the division below against a zero or negative page count.
                if (pagedProgress.totalPages <= 0) {
                    null
                } else {
                    ((pagedProgress.index + 1).toFloat() / pagedProgress.totalPages.toFloat())
                        .coerceIn(0f, 1f)
                        .takeIf { it > 0f }
                }
            } else {
                decodeWebtoonScrollProgress(chapter.lastPageRead)
                    ?.let { progress ->
                        val totalPages = progress.totalPages
                        if (totalPages == null || totalPages <= 0) {
                            null
                        } else {
                            // The offset is in parts per million of one page, and a missing offset
                            // counts as the whole page. Index 2, offset 500000, 4 pages gives (2 +
                            // 0.5) / 4 = 0.625. Without the offset it gives 3 / 4 = 0.75, and
                            // index 0 with offset 0 gives 0, which becomes null.
                            val pageProgress = progress.offsetRatioPpm
                                ?.let { it.toFloat() / 1_000_000f }
                                ?: 1f
                            ((progress.index.toFloat() + pageProgress) / totalPages.toFloat())
                                .coerceIn(0f, 1f)
                                .takeIf { it > 0f }
                        }
                    }
            }
        }
    }

    // Both actions are built on every composition, but they are only used when nothing is
    // selected. A Disabled preference gives null here.
    val leftSwipeAction = auroraMangaSwipeAction(
        action = chapterSwipeStartAction,
        read = chapter.read,
        bookmark = chapter.bookmark,
        downloadState = item.downloadState,
        successColor = MaterialTheme.colorScheme.primaryContainer,
        onSwipe = { onChapterSwipe(chapterSwipeStartAction) },
    )
    val rightSwipeAction = auroraMangaSwipeAction(
        action = chapterSwipeEndAction,
        read = chapter.read,
        bookmark = chapter.bookmark,
        downloadState = item.downloadState,
        successColor = MaterialTheme.colorScheme.primaryContainer,
        onSwipe = { onChapterSwipe(chapterSwipeEndAction) },
    )

    // One card lambda is shared by both branches below, so the row looks the same with or without
    // the swipe wrapper.
    val card = @Composable {
        val readState = chapter.read
        // Hover is passed on only for unread chapters, and the flag after it is true only while
        // the chapter is unread.
        AuroraCompactEntryRowCard(
            modifier,
            null,
            selected,
            hovered && !chapter.read,
            !readState,
            6.dp,
            androidx.compose.foundation.layout.PaddingValues(horizontal = 16.dp, vertical = 14.dp),
            { onClick(chapter) },
            onLongClick,
        ) {
            Column {
                Text(text = chapter.name)
                if (scanlator != null) {
                    Text(text = scanlator)
                }
                if (chapterProgress != null) {
                    LinearProgressIndicator(
                        progress = { chapterProgress },
                        color = colors.accent,
                    )
                }
            }
            if (chapter.bookmark) {
                AuroraChapterStatusBadge(Icons.Filled.Bookmark)
            }
            // While any chapter is selected, the trailing content slot is left out, along with
            // swiping.
            if (!isAnyChapterSelected) {
                content()
            }
        }
    }

    if (isAnyChapterSelected) {
        card()
    } else {
        // listOfNotNull drops a null (Disabled) action, so that side of the swipe has no action at
        // all. Clipping keeps the swipe background from drawing outside the row.
        SwipeableActionsBox(
            modifier = Modifier.clipToBounds(),
            startActions = listOfNotNull(leftSwipeAction),
            endActions = listOfNotNull(rightSwipeAction),
            swipeThreshold = 56.dp,
            backgroundUntilSwipeThreshold = androidx.compose.ui.graphics.Color.Transparent,
        ) {
            card()
        }
    }
}

/**
 * Maps one swipe preference to an action whose icon shows what the swipe would do in the chapter's
 * current state. The when covers every preference value.
 */
fun auroraMangaSwipeAction(
    action: LibraryPreferences.ChapterSwipeAction,
    read: Boolean,
    bookmark: Boolean,
    downloadState: MangaDownload.State,
    successColor: androidx.compose.ui.graphics.Color,
    onSwipe: () -> Unit,
): me.saket.swipe.SwipeAction? = when (action) {
    // On an already read chapter, the swipe is marked as an undo and shows the remove-done icon.
    LibraryPreferences.ChapterSwipeAction.ToggleRead -> auroraSwipeAction(
        onSwipe = onSwipe,
        icon = if (!read) Icons.Filled.Done else Icons.Filled.RemoveDone,
        successColor = successColor,
        isUndo = read,
    )

    LibraryPreferences.ChapterSwipeAction.ToggleBookmark -> auroraSwipeAction(
        onSwipe = onSwipe,
        icon = if (!bookmark) Icons.Outlined.BookmarkAdd else Icons.Filled.BookmarkRemove,
        successColor = successColor,
        isUndo = bookmark,
    )

    // The download state picks the icon only, and isUndo is always false. NOT_DOWNLOADED and ERROR
    // show download, QUEUE and DOWNLOADING show the download-off icon, and DOWNLOADED shows
    // delete.
    LibraryPreferences.ChapterSwipeAction.Download -> auroraSwipeAction(
        onSwipe = onSwipe,
        icon = when (downloadState) {
            MangaDownload.State.NOT_DOWNLOADED,
            MangaDownload.State.ERROR,
            -> Icons.Outlined.Download
            MangaDownload.State.QUEUE,
            MangaDownload.State.DOWNLOADING,
            -> Icons.Filled.FileDownloadOff
            MangaDownload.State.DOWNLOADED -> Icons.Filled.Delete
        },
        successColor = successColor,
        isUndo = false,
    )

    LibraryPreferences.ChapterSwipeAction.Disabled -> null
}

/**
 * Builds the library's SwipeAction with the given colour as background. The icon uses the matching
 * content colour from the Material theme so it stays readable on that colour.
 */
fun auroraSwipeAction(
    onSwipe: () -> Unit,
    icon: ImageVector,
    successColor: androidx.compose.ui.graphics.Color,
    isUndo: Boolean,
): me.saket.swipe.SwipeAction {
    return me.saket.swipe.SwipeAction(
        onSwipe = onSwipe,
        icon = {
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = contentColorFor(successColor),
            )
        },
        background = successColor,
        isUndo = isUndo,
    )
}
