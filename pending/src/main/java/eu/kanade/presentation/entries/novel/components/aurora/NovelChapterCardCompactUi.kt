/*
 * Draws one novel chapter as a compact row card with a chapter-number badge, a title, an upload
 * date, an optional reading-progress bar and a column of small action buttons. Reading progress is
 * worked out from chapter.lastPageRead by trying three decoders in a fixed order; the first one
 * that recognises the value decides the bar. The card body is built once as a composable lambda.
 * When the chapter is not loading, that lambda goes inside a SwipeableActionsBox whose start and
 * end actions come from the library swipe preferences. While loading, it is drawn bare, without
 * action buttons or swiping.
 */
package eu.kanade.presentation.entries.novel.components.aurora

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.Translate
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import eu.kanade.presentation.components.relativeDateTimeText
import eu.kanade.presentation.entries.components.aurora.AuroraCompactEntryRowCard
import eu.kanade.presentation.entries.novel.components.NovelChapterActionButton
import eu.kanade.presentation.entries.novel.novelSwipeAction
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.presentation.util.formatChapterNumber
import eu.kanade.tachiyomi.ui.entries.novel.NovelChapterActionIconState
import eu.kanade.tachiyomi.ui.entries.novel.NovelChapterActionUiState
import eu.kanade.tachiyomi.ui.reader.novel.decodeNativeScrollProgress
import eu.kanade.tachiyomi.ui.reader.novel.decodePageReaderProgress
import eu.kanade.tachiyomi.ui.reader.novel.decodeWebScrollProgressPercent
import me.saket.swipe.SwipeableActionsBox
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Holds no state of its own. Everything the card shows comes from Render's parameters, and every
 * user action is passed back out through the callbacks.
 */
object NovelChapterCardCompactUi {

    /**
     * The caller owns all chapter state and callbacks. The only state this function keeps across
     * recompositions is the remembered click lambda for the translated-download button.
     */
    @Composable
    fun Render(
        novel: Novel,
        chapter: NovelChapter,
        chapterNumber: Int? = null,
        title: String? = null,
        selected: Boolean,
        actionState: NovelChapterActionUiState? = null,
        downloaded: Boolean,
        isLoading: Boolean,
        onClick: () -> Unit,
        onLongClick: () -> Unit,
        onTranslateClick: () -> Unit,
        onDownloadClick: () -> Unit,
        onDownloadLongClick: () -> Unit,
        onBookmarkClick: () -> Unit,
        onReadClick: () -> Unit,
        onDeleteClick: () -> Unit,
        onInfoClick: () -> Unit,
        onBookmarkLongClick: () -> Unit,
        startAction: LibraryPreferences.NovelSwipeAction,
        endAction: LibraryPreferences.NovelSwipeAction,
        onSwipeAction: (LibraryPreferences.NovelSwipeAction) -> Unit,
        isStarred: Boolean,
        isSwipeEnabled: Boolean,
        modifier: Modifier = Modifier,
    ) {
        val colors = AuroraTheme.colors
        // An explicit chapterNumber overrides the chapter's own number. It is widened to Double so
        // that both sources feed formatChapterNumber with the same type.
        val chapterNum = chapterNumber?.toDouble() ?: chapter.chapterNumber
        // A read chapter counts as fully done. Otherwise the decoders are tried one at a time, and
        // each positive result is clamped to 0..1. A result of zero becomes null, so a chapter
        // with no real progress shows no bar at all.
        val progressFraction = when {
            chapter.read -> 1f
            else -> {
                // With page-reader progress of index 4 out of 10 items, the fraction is (4 + 1) /
                // 10 = 0.5, because index is zero-based.
                val pageProgress = decodePageReaderProgress(chapter.lastPageRead)
                // Once page-reader decoding recognises the value, its result stands, even when
                // that result is null after takeIf. The web and native decoders are not consulted.
                if (pageProgress != null) {
                    ((pageProgress.index + 1).toFloat() / pageProgress.totalItems).coerceIn(0f, 1f).takeIf { it > 0f }
                } else {
                    // The web decoder yields a percentage. For example, 37 becomes 0.37, anything
                    // over 100 clamps to 1, and 0 or less turns into null.
                    val webProgress = decodeWebScrollProgressPercent(chapter.lastPageRead)
                    if (webProgress != null) {
                        (webProgress / 100f).coerceIn(0f, 1f).takeIf { it > 0f }
                    } else {
                        val nativeProgress = decodeNativeScrollProgress(chapter.lastPageRead)
                        val totalItems = nativeProgress?.totalItems
                        // Native progress may carry no total or a zero total. Both cases are
                        // rejected here before dividing, so the bar is simply hidden instead of
                        // drawn from an undefined fraction.
                        if (nativeProgress != null && totalItems != null && totalItems > 0) {
                            ((nativeProgress.index + 1).toFloat() / totalItems).coerceIn(0f, 1f).takeIf { it > 0f }
                        } else {
                            null
                        }
                    }
                }
            }
        }
        // 0x00100000L is the chapter-number display mode
        val display = title ?: if (novel.displayMode == 0x00100000L) {
            // In this mode the chapter name is ignored, and the label is always built from
            // chapterNum. An explicit title still takes priority over both branches.
            stringResource(MR.strings.display_mode_chapter, formatChapterNumber(chapterNum))
        } else {
            // A chapter name that is empty or only whitespace falls back to the same numbered
            // label used by the chapter-number mode.
            chapter.name.ifBlank { stringResource(MR.strings.display_mode_chapter, formatChapterNumber(chapterNum)) }
        }

        // Wrapping the card in a lambda lets the identical content be placed either inside the
        // swipe box or on its own, so the two branches at the bottom never drift apart.
        val card = @Composable {
            // The arguments are passed by position, so their order must match
            // AuroraCompactEntryRowCard's parameter list. Both of the chapter-derived flags become
            // false once the chapter is read.
            AuroraCompactEntryRowCard(
                modifier,
                null,
                selected,
                downloaded && !chapter.read,
                !chapter.read,
                5.dp,
                PaddingValues(horizontal = 16.dp, vertical = 12.dp),
                onClick,
                onLongClick,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A fixed 34 dp circle with a 24% accent tint, so every row's badge lines up
                    // regardless of how long the chapter number text is.
                    Box(
                        modifier = Modifier
                            .size(34.dp)
                            .clip(CircleShape)
                            .background(colors.accent.copy(alpha = 0.24f)),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = formatChapterNumber(chapterNum),
                            color = colors.textPrimary,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                        )
                    }

                    // weight(1f) gives the text column all the width left over after the badge and
                    // the buttons, pushing the buttons to the row's end edge.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = display,
                            color = colors.textPrimary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                        )
                        Spacer(modifier = Modifier.height(2.dp))
                        // An upload timestamp of zero or below is treated as absent, and
                        // relativeDateTimeText is only called for positive values.
                        val formattedDate = if (chapter.dateUpload > 0L) {
                            relativeDateTimeText(chapter.dateUpload)
                        } else {
                            null
                        }
                        val rawDate = chapter.dateUploadRaw
                        // The relative date is preferred, and the raw date string from the chapter
                        // is the fallback. When both are null or blank, the date line is left out
                        // entirely instead of showing an empty Text.
                        val dateText = when {
                            !formattedDate.isNullOrBlank() -> formattedDate
                            !rawDate.isNullOrBlank() -> rawDate
                            else -> null
                        }
                        if (dateText != null) {
                            Text(
                                text = dateText,
                                color = colors.textSecondary,
                                fontSize = 12.sp,
                                maxLines = 1,
                            )
                        }
                        // The bar appears only for read chapters, which get a full bar, or for
                        // chapters whose decoded progress is above zero.
                        if (progressFraction != null) {
                            Spacer(modifier = Modifier.height(4.dp))
                            // The track's CircleShape clip also trims the inner fill, so the
                            // fill's leading edge shares the track's rounded end.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(3.dp)
                                    .clip(CircleShape)
                                    .background(colors.divider),
                            ) {
                                // fillMaxWidth takes the fraction directly, so 0.5 fills exactly
                                // half of the track's width.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth(progressFraction)
                                        .height(3.dp)
                                        .background(colors.accent),
                                )
                            }
                        }
                    }

                    // While loading, the whole action column is omitted, and the text column
                    // expands into the space it would have used.
                    if (!isLoading) {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(4.dp),
                            horizontalAlignment = Alignment.End,
                        ) {
                            // The translation row appears only when actionState is present and
                            // showGeminiRow is true. A null actionState hides the row just as
                            // false does.
                            if (actionState?.showGeminiRow == true) {
                                Row(
                                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                                    verticalAlignment = Alignment.Top,
                                ) {
                                    // actionState is known to be non-null here because of the ==
                                    // true check above, so its fields are read without a safe
                                    // call.
                                    val translateState = actionState.translateState
                                    // The third and fourth icon states are drawn in the accent color
                                    NovelChapterActionButton(
                                        icon = Icons.Outlined.Translate,
                                        tint = if (translateState.ordinal == 2 || translateState.ordinal == 3) {
                                            colors.accent
                                        } else {
                                            colors.textSecondary
                                        },
                                        onClick = onTranslateClick,
                                        onLongClick = onDownloadClick,
                                        containerColor = colors.surface.copy(alpha = if (colors.isDark) 0.24f else 0.48f),
                                        isLoading = translateState == NovelChapterActionIconState.InProgress,
                                        loadingColor = colors.accent,
                                        size = 36.dp,
                                        iconSize = 20.dp,
                                        contentDescription = stringResource(AYMR.strings.novel_reader_selected_text_translation_action_translate),
                                    )
                                    val downloadTranslatedState = actionState.downloadTranslatedState
                                    // Keyed on the download state and both callbacks, so the same
                                    // lambda instance is passed to the button across
                                    // recompositions until one of those three changes. Which
                                    // callback it calls is decided by whether the state is
                                    // InProgress at the moment of creation.
                                    val onDownloadTranslatedClick = remember(
                                        downloadTranslatedState,
                                        onReadClick,
                                        onDownloadLongClick,
                                    ) {
                                        {
                                            if (downloadTranslatedState == NovelChapterActionIconState.InProgress) {
                                                onDownloadLongClick()
                                            } else {
                                                onReadClick()
                                            }
                                        }
                                    }
                                    NovelChapterActionButton(
                                        icon = Icons.Outlined.Download,
                                        tint = if (downloadTranslatedState.ordinal == 2 || downloadTranslatedState.ordinal == 3) {
                                            colors.accent
                                        } else {
                                            colors.textSecondary
                                        },
                                        onClick = onDownloadTranslatedClick,
                                        onLongClick = onBookmarkClick,
                                        containerColor = colors.surface.copy(alpha = if (colors.isDark) 0.24f else 0.48f),
                                        isLoading = downloadTranslatedState == NovelChapterActionIconState.InProgress,
                                        loadingColor = colors.accent,
                                        size = 36.dp,
                                        iconSize = 20.dp,
                                        contentDescription = stringResource(MR.strings.manga_download),
                                    )
                                }
                            }
                            // This row is shown whenever the card is not loading. Its buttons are
                            // 32 dp, slightly smaller than the 36 dp translation buttons above.
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(4.dp),
                                verticalAlignment = Alignment.Top,
                            ) {
                                NovelChapterActionButton(
                                    icon = if (isSwipeEnabled) Icons.Filled.Delete else Icons.Outlined.Download,
                                    tint = when {
                                        isSwipeEnabled -> colors.accent
                                        isStarred -> colors.error
                                        else -> colors.textSecondary
                                    },
                                    onClick = onBookmarkLongClick,
                                    containerColor = colors.surface.copy(alpha = if (colors.isDark) 0.24f else 0.48f),
                                    isLoading = isSwipeEnabled,
                                    loadingColor = colors.accent,
                                    size = 32.dp,
                                    iconSize = 18.dp,
                                )
                                // The tint follows chapter.bookmark, drawing the icon in the
                                // accent color when the chapter is bookmarked.
                                NovelChapterActionButton(
                                    icon = Icons.Filled.Bookmark,
                                    tint = if (chapter.bookmark) colors.accent else colors.textSecondary,
                                    onClick = onDeleteClick,
                                    containerColor = colors.surface.copy(alpha = if (colors.isDark) 0.24f else 0.48f),
                                    size = 32.dp,
                                    iconSize = 18.dp,
                                )
                                // The tint follows chapter.read, drawing the icon in the accent
                                // color once the chapter has been read.
                                NovelChapterActionButton(
                                    icon = Icons.Outlined.CheckCircle,
                                    tint = if (chapter.read) colors.accent else colors.textSecondary,
                                    onClick = onInfoClick,
                                    containerColor = colors.surface.copy(alpha = if (colors.isDark) 0.24f else 0.48f),
                                    size = 32.dp,
                                    iconSize = 18.dp,
                                )
                            }
                        }
                    }
                }
            }
        }

        // Swiping is only offered when the card is not loading, which matches the hidden action
        // buttons in the loading state.
        if (!isLoading) {
            // The swipe action is built from the current read, bookmark and starred flags. The
            // click captures startAction so onSwipeAction learns which side was used.
            val startSwipeAction = novelSwipeAction(
                startAction,
                chapter.read,
                chapter.bookmark,
                isStarred,
                isSwipeEnabled,
                MaterialTheme.colorScheme.primaryContainer,
            ) { onSwipeAction(startAction) }
            // Built the same way as the start action, but it reports endAction. Both sides use the
            // theme's primaryContainer color.
            val endSwipeAction = novelSwipeAction(
                endAction,
                chapter.read,
                chapter.bookmark,
                isStarred,
                isSwipeEnabled,
                MaterialTheme.colorScheme.primaryContainer,
            ) { onSwipeAction(endAction) }
            // listOfNotNull drops a side whose action came back null, so that side cannot be
            // swiped. clipToBounds keeps the sliding card and the revealed background inside the
            // row. The transparent background means nothing shows until the swipe passes 56 dp.
            SwipeableActionsBox(
                modifier = Modifier.clipToBounds(),
                startActions = listOfNotNull(startSwipeAction),
                endActions = listOfNotNull(endSwipeAction),
                swipeThreshold = 56.dp,
                backgroundUntilSwipeThreshold = Color.Transparent,
            ) {
                card()
            }
        } else {
            // While loading, the same card is drawn with no swipe wrapper, so it cannot be
            // dragged.
            card()
        }
    }
}
