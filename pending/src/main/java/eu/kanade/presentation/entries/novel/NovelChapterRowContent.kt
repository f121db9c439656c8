/*
 * Draws one novel chapter row. On the left is a weighted text column with the title and an
 * optional date line. Unless actions are hidden, a right-aligned stack of icon buttons sits on the
 * right. The title comes from the custom title if there is one, then the display mode, then the
 * chapter name with a numbered fallback. The date prefers relative text and falls back to the raw
 * upload string. An upper translate row appears only when action state is present and asks for it;
 * every click is passed straight to caller lambdas, and the composable keeps no state of its own.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.FileDownloadOff
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.Translate
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.components.relativeDateTimeText
import eu.kanade.presentation.entries.novel.components.NovelChapterActionButton
import eu.kanade.presentation.util.formatChapterNumber
import eu.kanade.tachiyomi.ui.entries.novel.NovelChapterActionIconState
import eu.kanade.tachiyomi.ui.entries.novel.NovelChapterActionUiState
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * As a ColumnScope extension it can only be called from inside a Column's content, and being
 * private it is reachable only from this file.
 */
@Composable
private fun ColumnScope.NovelChapterRowContent(
    hideActions: Boolean,
    customTitle: String?,
    displayMode: Long,
    chapterNumber: Int,
    chapter: NovelChapter,
    actionUiState: NovelChapterActionUiState?,
    onTranslateClick: () -> Unit,
    onTranslateLongClick: () -> Unit,
    onDownloadTranslatedClick: () -> Unit,
    onDownloadTranslatedAltClick: () -> Unit,
    onDownloadTranslatedLongClick: () -> Unit,
    isDownloadDeleted: Boolean,
    isDownloadError: Boolean,
    onDownloadClick: () -> Unit,
    onBookmarkClick: () -> Unit,
    onMarkReadClick: () -> Unit,
) {
    val read = chapter.read
    val source: String? = customTitle
    // Any non-null custom title wins, even an empty one, so customTitle "" renders an empty title
    // line rather than falling through to the chapter name.
    val title: String = if (source !== null) {
        source
    } else {
        // 0x00100000 is the display mode that shows the chapter number instead of its name
        if (displayMode == 0x00100000L) {
            val number: String = formatChapterNumber(chapterNumber)
            stringResource(MR.strings.display_mode_chapter, number)
        } else {
            // A blank or whitespace-only name falls back to the same numbered string the
            // chapter-number mode uses; for example, name "  " with chapterNumber 5 shows
            // display_mode_chapter filled with formatChapterNumber(5).
            chapter.name.takeIf { it.isNotBlank() }
                ?: stringResource(MR.strings.display_mode_chapter, formatChapterNumber(chapterNumber))
        }
    }
    // An upload time of zero or below counts as unknown and yields null instead of formatting that
    // value as a relative time.
    val relativeDateUpload: String? = if (chapter.dateUpload > 0L) {
        relativeDateTimeText(chapter.dateUpload)
    } else {
        null
    }
    // The fallback chain is relative text if non-blank, then the raw upload string if non-blank,
    // then null; null suppresses the second Text entirely rather than leaving an empty line.
    val translatedDateLabel: String? = relativeDateUpload
        ?.takeIf { it.isNotBlank() }
        ?: chapter.dateUploadRaw?.takeIf { it.isNotBlank() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement =
        Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column all width left over after the button stack measures, so
        // long titles are cut to two lines with an ellipsis instead of pushing the buttons off
        // screen.
        Column(
            modifier = Modifier
                .weight(1f),
        ) {
            Text(
                text = title,
                color = if (read) {
                    MaterialTheme.colorScheme.onSurfaceVariant
                } else {
                    MaterialTheme.colorScheme.onSurface
                },
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyLarge,
            )
            if (translatedDateLabel != null) {
                Text(
                    text = translatedDateLabel,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // When actions are hidden, both button rows disappear and the weighted title column takes
        // the full row width.
        if (!hideActions) {
            val state: NovelChapterActionUiState? = actionUiState
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.End,
            ) {
                // A null action state is treated the same as showGeminiRow being false, so the
                // translate row only renders when the caller supplies state and opts in.
                if (state != null && state.showGeminiRow) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // InProgress maps to primary and also switches the button into its
                        // progress look via isProgress, Active maps to tertiary, and every other
                        // state falls back to onSurfaceVariant.
                        val translateTint: Color = when (state.translateState) {
                            NovelChapterActionIconState.InProgress -> MaterialTheme.colorScheme.primary
                            NovelChapterActionIconState.Active -> MaterialTheme.colorScheme.tertiary
                            else -> MaterialTheme.colorScheme.onSurfaceVariant
                        }
                        NovelChapterActionButton(
                            icon = Icons.Outlined.Translate,
                            tint = translateTint,
                            onClick = onTranslateClick,
                            onLongClick = onTranslateLongClick,
                            containerColor = MaterialTheme.colorScheme.surfaceContainer.copy(alpha = 0.24f),
                            isProgress = state.translateState == NovelChapterActionIconState.InProgress,
                            progressColor = MaterialTheme.colorScheme.primary,
                            contentDescription = stringResource(
                                AYMR.strings.novel_reader_selected_text_translation_action_translate,
                            ),
                            buttonSize = 36.dp,
                            iconSize = 20.dp,
                        )

                        val downloadTranslatedTint: Color = when (state.downloadTranslatedState) {
                            NovelChapterActionIconState.InProgress -> MaterialTheme.colorScheme.primary
                            NovelChapterActionIconState.Active -> MaterialTheme.colorScheme.tertiary
                            else -> MaterialTheme.colorScheme.onSurfaceVariant
                        }
                        // The tap target depends on state: only Active routes to
                        // onDownloadTranslatedClick, while any other state, InProgress included,
                        // routes to onDownloadTranslatedAltClick. A long press always goes to
                        // onDownloadTranslatedLongClick whatever the state.
                        NovelChapterActionButton(
                            icon = Icons.Outlined.Download,
                            tint = downloadTranslatedTint,
                            containerColor = MaterialTheme.colorScheme.surfaceContainer.copy(alpha = 0.24f),
                            isProgress = state.downloadTranslatedState == NovelChapterActionIconState.InProgress,
                            progressColor = MaterialTheme.colorScheme.primary,
                            contentDescription = stringResource(MR.strings.manga_download),
                            buttonSize = 36.dp,
                            iconSize = 20.dp,
                            onClick = if (state.downloadTranslatedState ==
                                NovelChapterActionIconState.Active
                            ) {
                                onDownloadTranslatedClick
                            } else {
                                onDownloadTranslatedAltClick
                            },
                            onLongClick = onDownloadTranslatedLongClick,
                        )
                    }
                }

                // This lower row shows whenever actions are visible, independent of actionUiState.
                // It uses 32dp buttons with 18dp icons, against 36dp and 20dp in the translate row
                // above.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Deleted is checked before error, so when both flags are true the button
                    // takes the tertiary tint rather than the error colour.
                    val downloadTint: Color = when {
                        isDownloadDeleted -> MaterialTheme.colorScheme.tertiary
                        isDownloadError -> MaterialTheme.colorScheme.error
                        else -> MaterialTheme.colorScheme.onSurfaceVariant
                    }
                    // Only the deleted flag changes the glyph to FileDownloadOff; an error is
                    // signalled by tint alone, keeping the outlined download icon.
                    val downloadIcon: ImageVector = if (isDownloadDeleted) {
                        Icons.Filled.FileDownloadOff
                    } else if (isDownloadError) {
                        Icons.Outlined.Download
                    } else {
                        Icons.Outlined.Download
                    }
                    NovelChapterActionButton(
                        icon = downloadIcon,
                        tint = downloadTint,
                        onClick = onDownloadClick,
                        containerColor = MaterialTheme.colorScheme.surfaceContainer.copy(alpha = 0.24f),
                        isProgress = isDownloadDeleted,
                        progressColor = MaterialTheme.colorScheme.primary,
                        buttonSize = 32.dp,
                        iconSize = 18.dp,
                    )
                    // The bookmark tint reads chapter.bookmark directly, so the icon only changes
                    // after the caller updates the chapter passed back in; onBookmarkClick does
                    // not toggle anything locally.
                    NovelChapterActionButton(
                        icon = Icons.Filled.Bookmark,
                        tint = if (chapter.bookmark) {
                            MaterialTheme.colorScheme.primary
                        } else {
                            MaterialTheme.colorScheme.onSurfaceVariant
                        },
                        onClick = onBookmarkClick,
                        containerColor = MaterialTheme.colorScheme.surfaceContainer.copy(alpha = 0.24f),
                        buttonSize = 32.dp,
                        iconSize = 18.dp,
                    )
                    // The mark-read button is highlighted in primary when the chapter is read; as
                    // with bookmarking, the click is delegated and the tint follows the next
                    // chapter value.
                    NovelChapterActionButton(
                        icon = Icons.Outlined.CheckCircle,
                        tint = if (read) {
                            MaterialTheme.colorScheme.primary
                        } else {
                            MaterialTheme.colorScheme.onSurfaceVariant
                        },
                        onClick = onMarkReadClick,
                        containerColor = MaterialTheme.colorScheme.surfaceContainer.copy(alpha = 0.24f),
                        buttonSize = 32.dp,
                        iconSize = 18.dp,
                    )
                }
            }
        }
    }
}
