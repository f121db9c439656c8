/*
 * Three Compose dialogs gather a download request and pass it to callbacks; none of them starts a
 * download itself. The batch dialog hands a button's list index to NovelDownloadActionClick, or
 * reports NEXT with a typed count. The picker reports ticked chapter ids, and the translated
 * dialog reports a format, an amount and the not-downloaded switch. Each dialog keeps its choices
 * in remembered state, so they survive recomposition but start over whenever the dialog enters
 * composition again.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.entries.novel.CheckRow
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * The batch download choices (the first commit's download actions, as in the library's menu): the
 * next 1, 5 or 10 unread chapters, all unread ones, all, those not downloaded, a custom count of
 * next chapters, or a pick from the list.
 */
@Composable
internal fun NovelBatchDownloadDialog(
    onDismissRequest: () -> Unit,
    onPickChapters: () -> Unit,
    onConfirm: (NovelDownloadAction, Int) -> Unit,
) {
    // Holds digits only and starts empty, so the Download button below starts disabled.
    var customCount by remember { mutableStateOf("") }
    // The only button here is Cancel, in the confirm slot; every choice below reports through
    // onConfirm or onPickChapters, and none of them dismisses the dialog here.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(onClick = onDismissRequest) { Text(stringResource(MR.strings.action_cancel)) }
        },
        title = { Text(stringResource(MR.strings.manga_download)) },
        text = {
            Column {
                // A button's index in this list is the kind it passes with onConfirm to
                // NovelDownloadActionClick, from 0 for the first label to 5 for the last, so
                // reordering or inserting labels changes what each button asks for.
                listOf(
                    AYMR.strings.novel_download_next_1, AYMR.strings.novel_download_next_5, AYMR.strings.novel_download_next_10,
                    MR.strings.download_unread, AYMR.strings.novel_download_all, AYMR.strings.novel_download_not_downloaded,
                ).forEachIndexed { kind, label ->
                    TextButton(onClick = NovelDownloadActionClick(onConfirm, kind)) { Text(stringResource(label)) }
                }
                // Only signals onPickChapters; no chapter list is built here.
                TextButton(onClick = onPickChapters) { Text(stringResource(AYMR.strings.novel_download_select_chapters_title)) }
                // Non-digits are dropped as they are typed: pasting "1a2" leaves "12", and signs
                // and spaces never get in.
                OutlinedTextField(
                    value = customCount,
                    onValueChange = { customCount = it.filter(Char::isDigit) },
                    label = { Text(stringResource(AYMR.strings.novel_download_custom_count)) },
                    singleLine = true,
                )
                // Enabled only for a count above zero that fits an Int: "0" and an empty field
                // fail the check, and a digit run too long for Int makes toIntOrNull null. toInt
                // in onClick therefore only runs on a value that parsed, and the count always goes
                // out with NEXT.
                TextButton(
                    enabled = (customCount.toIntOrNull() ?: 0) > 0,
                    onClick = { onConfirm(NovelDownloadAction.NEXT, customCount.toInt()) },
                ) { Text(stringResource(MR.strings.action_download)) }
            }
        },
    )
}

/** Lets the user tick chapters and confirms with their ids, in list order. */
@Composable
internal fun NovelDownloadChapterPickerDialog(
    title: String,
    chapters: List<NovelChapter>,
    onDismissRequest: () -> Unit,
    onConfirm: (List<Long>) -> Unit,
) {
    // Not keyed on chapters, so ticks survive a list change; ticked ids that have left the list
    // are dropped at confirm.
    val selected = remember { mutableStateOf<Set<Long>>(emptySet()) }
    // Rebuilt only when the chapters list changes, and shares the same selected state with every
    // row.
    val item = remember(chapters) { NovelChapterPickerItem(selected, chapters) }
    // Confirming walks chapters in their given order and keeps the ticked ids, so the ids come out
    // in list order rather than the order they were ticked. The button stays disabled until
    // something is ticked.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(
                enabled = selected.value.isNotEmpty(),
                onClick = { onConfirm(chapters.map { it.id }.filter { it in selected.value }) },
            ) { Text(stringResource(MR.strings.action_download)) }
        },
        dismissButton = { TextButton(onClick = onDismissRequest) { Text(stringResource(MR.strings.action_cancel)) } },
        title = { Text(title) },
        text = {
            LazyColumn(Modifier.heightIn(max = 400.dp)) {
                // Rows render lazily by index with item as the receiver for Content; the column is
                // capped at 400dp, so a long list scrolls inside the dialog.
                items(chapters.size) { index -> with(item) { Content(index) } }
            }
        },
    )
}

/**
 * The translated-download choices: the file format, then the first 1, 5 or 10 translated chapters,
 * all of them, or a pick from the list. "Not downloaded only" skips chapters saved in that format.
 */
@Composable
internal fun NovelTranslatedDownloadDialog(
    onDismissRequest: () -> Unit,
    onPickChapters: (eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadFormat) -> Unit,
    onConfirm: (eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadFormat, Int, Boolean) -> Unit,
) {
    // TXT is preselected each time the dialog opens.
    var format by remember { mutableStateOf(eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadFormat.TXT) }
    // On by default, so chapters already saved in the chosen format are skipped unless the user
    // unticks it.
    var onlyNotDownloaded by remember { mutableStateOf(true) }
    // As in the batch dialog, Cancel is the only dismissing button; every choice goes out with the
    // current format and switch.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(onClick = onDismissRequest) { Text(stringResource(MR.strings.action_cancel)) }
        },
        title = { Text(stringResource(AYMR.strings.novel_translated_download_title)) },
        text = {
            Column {
                Text(stringResource(AYMR.strings.novel_translated_download_format_title))
                // One row per format. Tapping a row selects that format whatever checked value the
                // row reports, so exactly one format is checked at a time.
                eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadFormat.entries.forEach { value ->
                    CheckRow(value.name, format == value) { format = value }
                }
                // Fixed counts go out as given; startTranslatedDownload then takes that many
                // translated chapters in source order, after the not-downloaded filter.
                listOf(1, 5, 10).forEach { n ->
                    TextButton(onClick = { onConfirm(format, n, onlyNotDownloaded) }) { Text("+$n") }
                }
                // An amount of 0 means all, because startTranslatedDownload only trims the list
                // when the amount is above 0.
                TextButton(onClick = { onConfirm(format, 0, onlyNotDownloaded) }) { Text(stringResource(MR.strings.all)) }
                // Passes the format as chosen at the moment of the tap.
                TextButton(onClick = { onPickChapters(format) }) { Text(stringResource(AYMR.strings.novel_translated_download_choose_chapters)) }
                // Every button above reads this switch when tapped, so it can be changed before an
                // amount is chosen.
                CheckRow(stringResource(AYMR.strings.novel_download_not_downloaded), onlyNotDownloaded) { onlyNotDownloaded = it }
            }
        },
    )
}
