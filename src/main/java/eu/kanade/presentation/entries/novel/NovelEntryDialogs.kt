/*
 * Dialogs for the novel title screen: a filter and sort dialog for the chapter list and a
 * translation batch picker, plus small private rows they are built from. The filter dialog keeps
 * no state of its own. It reads the current settings from the novel on each composition and
 * reports every tap through a callback, so it shows a change only once the caller supplies an
 * updated novel. The batch picker instead holds its choices in remembered local state and passes
 * them to onStart in a single call.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import eu.kanade.tachiyomi.ui.entries.novel.TranslationBatchScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreenModel
import eu.kanade.tachiyomi.ui.entries.novel.bookmarkedFilter
import eu.kanade.tachiyomi.ui.entries.novel.unreadFilter
import eu.kanade.domain.entries.novel.model.effectiveDownloadedFilter
import tachiyomi.core.common.preference.TriState
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Filter, sort and display of the chapter list: each filter row cycles off, include, exclude
 * (downloaded is fixed to include while the app is in downloaded-only mode).
 */
@Composable
fun NovelChapterSettingsDialog(
    onDismissRequest: () -> Unit,
    novel: Novel,
    downloadedOnly: Boolean,
    onDownloadFilterChanged: (TriState) -> Unit,
    onUnreadFilterChanged: (TriState) -> Unit,
    onBookmarkedFilterChanged: (TriState) -> Unit,
    onSortDescendingChanged: (Boolean) -> Unit,
    onDisplayModeChanged: (Boolean) -> Unit,
    onSetAsDefault: () -> Unit,
    onResetToDefault: () -> Unit,
) {
    val flags = novel.chapterFlags
    val downloaded = novel.effectiveDownloadedFilter(downloadedOnly)
    val unread = novel.unreadFilter
    val bookmarked = novel.bookmarkedFilter
    // SORT_DESC is a bit in chapterFlags. Here it is tested, and a tap asks for the opposite
    // value, leaving the flag change itself to the caller.
    val descending = flags and NovelScreenModel.SORT_DESC != 0L
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = { TextButton(onClick = onDismissRequest) { Text(stringResource(MR.strings.action_close)) } },
        dismissButton = {
            Row {
                // Reset and save act on the defaults without closing the dialog; only the close
                // button or a dismissal closes it.
                TextButton(onClick = onResetToDefault) { Text(stringResource(MR.strings.action_reset)) }
                TextButton(onClick = onSetAsDefault) { Text(stringResource(MR.strings.action_save)) }
            }
        },
        title = { Text(stringResource(MR.strings.action_filter)) },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                // In downloaded-only mode the row still shows the forced filter, but a tap does
                // nothing. Otherwise each tap sends the next state in the cycle.
                TriRow(stringResource(MR.strings.label_downloaded), downloaded) { if (!downloadedOnly) onDownloadFilterChanged(downloaded.next()) }
                TriRow(stringResource(MR.strings.unread), unread) { onUnreadFilterChanged(unread.next()) }
                TriRow(stringResource(MR.strings.action_filter_bookmarked), bookmarked) { onBookmarkedFilterChanged(bookmarked.next()) }
                TextButton(onClick = { onSortDescendingChanged(!descending) }) {
                    Text(stringResource(MR.strings.sort_by_source) + if (descending) " ↓" else " ↑")
                }
                // This passes true when the DISPLAY_NUMBER bit is clear and false when it is set,
                // so each tap asks for the other display mode.
                TextButton(onClick = { onDisplayModeChanged(flags and NovelScreenModel.DISPLAY_NUMBER == 0L) }) {
                    Text(stringResource(MR.strings.action_display_mode))
                }
            }
        },
    )
}

/**
 * Include is marked with a check, exclude with a cross, and off is shown with no mark.
 */
@Composable
private fun TriRow(label: String, state: TriState, onClick: () -> Unit) {
    TextButton(onClick = onClick) {
        Text(
            when (state) {
                TriState.ENABLED_IS -> "✓ $label"
                TriState.ENABLED_NOT -> "✗ $label"
                TriState.DISABLED -> label
            },
        )
    }
}

/**
 * This alias lets the file write Modifier without an import, and being private it stays within
 * this file.
 */
private typealias Modifier = androidx.compose.ui.Modifier

/**
 * The chapter translation batch panel: which chapters (the selection or the anchor chapter, the
 * first N, a range of list positions, the downloaded ones), how many at most, and whether chapters
 * with a translation are translated again.
 */
@Composable
fun NovelTranslationBatchSheet(
    onDismissRequest: () -> Unit,
    anchorChapterName: String,
    anchorChapterId: Long,
    chapters: List<tachiyomi.domain.items.novelchapter.model.NovelChapter>,
    selectedChapterIds: Set<Long>,
    downloadedChapterIds: Set<Long>,
    onStart: (TranslationBatchScope, Int, Int, Int, Boolean) -> Unit,
) {
    var scope by remember { mutableStateOf(TranslationBatchScope.SELECTED) }
    var limit by remember { mutableStateOf("10") }
    // The position is 1-based: an anchor at index 2 gives 3. An anchor missing from the list gives
    // -1 + 1 = 0, which the next line raises to 1.
    val anchorPosition = chapters.indexOfFirst { it.id == anchorChapterId } + 1
    var rangeStart by remember { mutableStateOf(anchorPosition.coerceAtLeast(1).toString()) }
    // The range defaults to running from the anchor to the last chapter; with 30 chapters and the
    // anchor third, that is 3 to 30. These defaults are set once, on first composition.
    var rangeEnd by remember { mutableStateOf(chapters.size.toString()) }
    var force by remember { mutableStateOf(false) }
    // Start calls onStart but does not dismiss, leaving that to the caller. Values the chosen
    // scope does not use are sent too, and an empty limit goes out as 0 while empty bounds go out
    // as 1.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(
                onClick = {
                    onStart(scope, limit.toIntOrNull() ?: 0, rangeStart.toIntOrNull() ?: 1, rangeEnd.toIntOrNull() ?: 1, force)
                },
            ) { Text(stringResource(MR.strings.novel_batch_start)) }
        },
        dismissButton = { TextButton(onClick = onDismissRequest) { Text(stringResource(MR.strings.action_cancel)) } },
        title = { Text(stringResource(MR.strings.novel_batch_title)) },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                Text(anchorChapterName)
                Text(stringResource(MR.strings.novel_batch_mode))
                // With nothing selected the count reads 1, since the anchor chapter is then the
                // target.
                listOf(
                    TranslationBatchScope.SELECTED to stringResource(MR.strings.novel_batch_selected) + " (${selectedChapterIds.size.coerceAtLeast(1)})",
                    TranslationBatchScope.FIRST_N to stringResource(MR.strings.novel_batch_first_n),
                    TranslationBatchScope.RANGE to stringResource(MR.strings.novel_batch_range),
                    TranslationBatchScope.DOWNLOADED to stringResource(MR.strings.label_downloaded) + " (${downloadedChapterIds.size})",
                ).forEach { (value, label) ->
                    Row(Modifier.selectable(selected = scope == value, onClick = { scope = value }), verticalAlignment = Alignment.CenterVertically) {
                        // The whole row is selectable, so the radio button gets a null onClick and
                        // takes no clicks of its own.
                        RadioButton(selected = scope == value, onClick = null)
                        Text(label)
                    }
                }
                // RANGE shows the two bound fields; every other scope, DOWNLOADED and SELECTED
                // included, shows the limit field instead.
                when (scope) {
                    TranslationBatchScope.RANGE -> {
                        NumberField(stringResource(MR.strings.novel_batch_from_chapter), rangeStart) { rangeStart = it }
                        NumberField(stringResource(MR.strings.novel_batch_to_chapter), rangeEnd) { rangeEnd = it }
                    }
                    else -> NumberField(stringResource(MR.strings.novel_batch_first_n_chapters), limit) { limit = it }
                }
                CheckRow(stringResource(MR.strings.novel_batch_force_retranslate), force) { force = it }
            }
        },
    )
}

@Composable
private fun NumberField(label: String, value: String, onValueChange: (String) -> Unit) {
    // Non-digits are dropped as they are typed, so "1a2" becomes "12" and no minus sign can be
    // entered. The text can still be empty or too large for an Int, and the dialog's toIntOrNull
    // fallbacks then take over.
    OutlinedTextField(
        value = value,
        onValueChange = { text -> onValueChange(text.filter(Char::isDigit)) },
        label = { Text(label) },
        singleLine = true,
    )
}

/** Checkbox helper shared by the novel pickers. */
@Composable
internal fun CheckRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The checkbox reports the new value and the caller stores it, so checked always mirrors
        // the caller's state.
        Checkbox(checked = checked, onCheckedChange = onCheckedChange)
        Text(label)
    }
}
