/*
 * Draws one chapter as a clickable Material card whose colour marks selection, then hands the
 * chapter details and per-chapter actions to NovelChapterCardBody. Tap and long press are handled
 * here on the whole card. Every other callback and flag is passed through to the body unchanged.
 * NovelChapterRowContent uses this as its shared content, placing it either inside a swipe box or
 * on its own.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.foundation.combinedClickable
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import eu.kanade.tachiyomi.ui.entries.novel.NovelChapterActionUiState
import tachiyomi.domain.items.novelchapter.model.NovelChapter

@Composable
internal fun NovelChapterCardContent(
    modifier: Modifier,
    onLongClick: () -> Unit,
    onClick: () -> Unit,
    selected: Boolean,
    selectionMode: Boolean,
    title: String?,
    dateUpload: Long,
    index: Int,
    chapter: NovelChapter,
    state: NovelChapterActionUiState,
    onReadToggle: () -> Unit,
    onBookmarkToggle: () -> Unit,
    onMarkPreviousAsRead: () -> Unit,
    onDeleteClick: () -> Unit,
    onDownloadChapter: () -> Unit,
    translated: Boolean,
    translationSupported: Boolean,
    onTranslateClick: () -> Unit,
    onTranslateAll: () -> Unit,
    onCancelTranslation: () -> Unit,
) {
    val shape = MaterialTheme.shapes.medium
    // The clip is applied before combinedClickable so the click ripple is drawn inside the rounded
    // medium shape rather than the card's rectangular bounds.
    Card(
        modifier = modifier
            .clip(shape)
            .combinedClickable(
                onClick = onClick,
                onLongClick = onLongClick,
            ),
        colors = CardDefaults.cardColors(
            containerColor = if (selected) {
                // Only a selected chapter gets primaryContainer. Every other card uses
                // surfaceContainer, including one shown in selection mode that has not been
                // picked.
                MaterialTheme.colorScheme.primaryContainer
            } else {
                MaterialTheme.colorScheme.surfaceContainer
            },
        ),
    ) {
        NovelChapterCardBody(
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
}
