/*
 * Renders one anime episode as a compact Aurora-styled card. Unless swiping is disabled, the card
 * sits inside a swipe box whose start and end actions come from the user's two swipe preferences.
 * auroraAnimeSwipeAction maps each preference and the episode's current seen, bookmark, fillermark
 * and download state to an icon and an undo flag, then hands construction to auroraSwipeAction. It
 * returns null for Disabled. A swipe only reports the chosen preference back through onSwipe; the
 * card itself changes no state. The file also provides a pill-shaped status badge and a
 * clock-style Duration formatter.
 */
package eu.kanade.presentation.entries.anime.components.aurora

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BookmarkAdd
import androidx.compose.material.icons.outlined.BookmarkRemove
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Done
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.FileDownloadOff
import androidx.compose.material.icons.outlined.LabelOff
import androidx.compose.material.icons.outlined.NewLabel
import androidx.compose.material.icons.outlined.RemoveDone
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import eu.kanade.presentation.entries.anime.components.EpisodeDownloadAction
import eu.kanade.presentation.entries.components.aurora.AuroraCompactEntryRowCard
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.tachiyomi.data.download.anime.model.AnimeDownload
import eu.kanade.tachiyomi.ui.entries.anime.EpisodeList
import me.saket.swipe.SwipeAction
import me.saket.swipe.SwipeableActionsBox
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.library.service.LibraryPreferences
import kotlin.time.Duration

/**
 * Compact episode card with swipe actions and Aurora theming.
 */
@Composable
fun AnimeEpisodeCardCompact(
    anime: Anime,
    item: EpisodeList.Item,
    selected: Boolean,
    highlightUnseen: Boolean,
    disableSwipe: Boolean,
    startSwipeAction: LibraryPreferences.EpisodeSwipeAction,
    endSwipeAction: LibraryPreferences.EpisodeSwipeAction,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onSwipe: (LibraryPreferences.EpisodeSwipeAction) -> Unit,
    onDownloadEpisode: ((List<EpisodeList.Item>, EpisodeDownloadAction) -> Unit)?,
    modifier: Modifier = Modifier,
    isActive: Boolean,
    enabled: Boolean,
) {
    val auroraColors = AuroraTheme.colors
    val episode = item.episode
    // state, isSelected and isDownloaded hold the seen, bookmark and fillermark flags and feed the
    // start action. The end action reads the same fields directly, so both sides see identical
    // state.
    val state = episode.seen
    val isSelected = episode.bookmark
    val isDownloaded = episode.fillermark
    val downloadStatus = item.downloadState
    // Both swipe sides use primaryContainer as their background, and auroraSwipeAction derives the
    // icon tint from it.
    val dateColor = MaterialTheme.colorScheme.primaryContainer
    // The lambda reports the preference value rather than an outcome, so the caller decides what
    // the toggle means for the current state.
    val startAction = auroraAnimeSwipeAction(
        action = startSwipeAction,
        seen = state,
        bookmark = isSelected,
        fillermark = isDownloaded,
        downloadState = downloadStatus,
        background = dateColor,
        onSwipe = {
            onSwipe(startSwipeAction)
        },
    )
    val endAction = auroraAnimeSwipeAction(
        action = endSwipeAction,
        seen = episode.seen,
        bookmark = episode.bookmark,
        fillermark = episode.fillermark,
        downloadState = item.downloadState,
        background = MaterialTheme.colorScheme.primaryContainer,
        onSwipe = { onSwipe(endSwipeAction) },
    )
    // The card is kept in a lambda so it can be emitted either bare or inside the swipe box
    // without repeating its arguments. The unread badge requires the episode to be unseen;
    // highlighting also requires highlightUnseen.
    val contentWrapper: @Composable () -> Unit = {
        AuroraCompactEntryRowCard(
            onClick = onClick,
            onLongClick = onLongClick,
            selected = selected,
            highlighted = highlightUnseen && !episode.seen,
            showUnreadBadge = !episode.seen,
            cornerRadius = 6.dp,
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 14.dp),
            content = {
                AnimeEpisodeRow(episode, isActive, anime, auroraColors, enabled, onDownloadEpisode, disableSwipe, item)
            },
            modifier = modifier,
        )
    }
    // With swipe disabled the card is emitted directly, and neither computed action is used.
    if (disableSwipe) {
        contentWrapper()
    } else {
        // listOfNotNull turns a Disabled preference (null) into an empty list, which leaves that
        // side with no action. A swipe must pass 56dp before it counts, and nothing is drawn
        // behind the card until then. clipToBounds keeps the revealed background inside the box.
        SwipeableActionsBox(
            startActions = listOfNotNull(startAction),
            endActions = listOfNotNull(endAction),
            swipeThreshold = 56.dp,
            backgroundUntilSwipeThreshold = Color.Transparent,
            content = {
                contentWrapper()
            },
            modifier = Modifier.clipToBounds(),
        )
    }
}

/**
 * Pill-shaped chip with a 12dp accent icon and an optional secondary-colored label over a
 * translucent surface.
 */
@Composable
fun AuroraEpisodeStatusBadge(
    status: AuroraEpisodeStatus,
    icon: ImageVector,
    label: String?,
    modifier: Modifier = Modifier,
) {
    val auroraColors = AuroraTheme.colors
    // A 999dp radius is larger than half of any realistic chip height, so the corners clamp into
    // fully rounded ends.
    val shape = RoundedCornerShape(999.dp)
    // Spacing is 4dp only when a label is given. For a Bookmark status with a label, the text is
    // skipped, and spacedBy adds no gap around a single child.
    Row(
        modifier = modifier
            .clip(shape)
            .background(auroraColors.surface.copy(alpha = 0.32f))
            .padding(horizontal = 6.dp, vertical = 3.dp),
        horizontalArrangement = Arrangement.spacedBy(if (label != null) 4.dp else 0.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = icon,
            tint = auroraColors.accent,
            modifier = Modifier.size(12.dp),
            contentDescription = null,
        )
        // Bookmark badges show only the icon
        if (status != AuroraEpisodeStatus.Bookmark && label != null) {
            Text(
                text = label,
                color = auroraColors.textSecondary,
                fontSize = 10.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

/**
 * Returns null only for Disabled. Every toggle preference yields an icon offering the opposite of
 * the current state. For example, seen = false gives Done with isUndo false, while seen = true
 * gives RemoveDone with isUndo true.
 */
fun auroraAnimeSwipeAction(
    action: LibraryPreferences.EpisodeSwipeAction,
    seen: Boolean,
    bookmark: Boolean,
    fillermark: Boolean,
    downloadState: AnimeDownload.State,
    background: Color,
    onSwipe: () -> Unit,
): SwipeAction? {
    return when (action) {
        LibraryPreferences.EpisodeSwipeAction.ToggleSeen -> auroraSwipeAction(
            onSwipe = onSwipe,
            icon = if (!seen) Icons.Outlined.Done else Icons.Outlined.RemoveDone,
            background = background,
            isUndo = seen,
        )
        LibraryPreferences.EpisodeSwipeAction.ToggleBookmark -> auroraSwipeAction(
            onSwipe = onSwipe,
            icon = if (!bookmark) Icons.Outlined.BookmarkAdd else Icons.Outlined.BookmarkRemove,
            background = background,
            isUndo = bookmark,
        )
        LibraryPreferences.EpisodeSwipeAction.ToggleFillermark -> auroraSwipeAction(
            onSwipe = onSwipe,
            icon = if (!fillermark) Icons.Outlined.NewLabel else Icons.Outlined.LabelOff,
            background = background,
            isUndo = fillermark,
        )
        LibraryPreferences.EpisodeSwipeAction.Download -> {
            // The icon follows the download state: not downloaded or failed offers download,
            // queued or in progress offers cancel, and downloaded offers delete. Download never
            // counts as undo. The when is exhaustive, so a new download state needs a branch here.
            val icon = when (downloadState) {
                AnimeDownload.State.NOT_DOWNLOADED, AnimeDownload.State.ERROR -> Icons.Outlined.Download
                AnimeDownload.State.QUEUE, AnimeDownload.State.DOWNLOADING -> Icons.Outlined.FileDownloadOff
                AnimeDownload.State.DOWNLOADED -> Icons.Outlined.Delete
            }
            auroraSwipeAction(
                onSwipe = onSwipe,
                icon = icon,
                background = background,
                isUndo = false,
            )
        }
        LibraryPreferences.EpisodeSwipeAction.Disabled -> null
    }
}

/**
 * The icon tint comes from contentColorFor(background), so it matches whatever background the
 * caller passes. The icon has no content description.
 */
fun auroraSwipeAction(
    onSwipe: () -> Unit,
    icon: ImageVector,
    background: Color,
    isUndo: Boolean,
): SwipeAction {
    return SwipeAction(
        onSwipe = onSwipe,
        icon = {
            Icon(
                imageVector = icon,
                tint = contentColorFor(background),
                contentDescription = null,
            )
        },
        background = background,
        isUndo = isUndo,
    )
}

/**
 * Formats the duration as `m:ss`, or `h:mm:ss` when it has an hour component.
 */
fun Duration.toDigitalString(): String = toComponents { _, hours, minutes, seconds, _ ->
    val minutesString = if (hours > 0) minutes.toString().padStart(2, '0') else minutes.toString()
    // For 1h 5m 7s, hours is 1, so minutes are padded to "05" and the result is "1:05:07". For 5m
    // 7s the result is "5:07". Nanoseconds are dropped, so 59.9s prints "0:59".
    val secondsString = seconds.toString().padStart(2, '0')
    if (hours > 0) {
        "$hours:$minutesString:$secondsString"
    } else {
        "$minutes:$secondsString"
    }
}
