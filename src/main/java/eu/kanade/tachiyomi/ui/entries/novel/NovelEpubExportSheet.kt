/*
 * An EPUB export dialog keeps its choices in local state until Export passes them all to onExport.
 * It sorts the chapters by source order, narrows them to downloaded ones when asked, and parses
 * the range fields into a NovelEpubRangeSelection. On each recomposition it recomputes from these
 * the count that is shown and that enables Export. While progress is non-null, Export is disabled
 * and a bar shows how far the run has come.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import eu.kanade.presentation.entries.novel.CheckRow
import eu.kanade.tachiyomi.data.export.novel.NovelEpubExportProgress
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * EPUB export: the destination folder (typed in, the stand-in for the system folder picker; none
 * shares the book), downloaded chapters only or all, all chapters or a range of them (1-based,
 * inclusive; the count from the first commit's NovelScreenExternalSyntheticLambda58), and the style
 * options. While an export runs it shows the progress and cannot be dismissed.
 */
@Composable
internal fun NovelEpubExportSheet(
    chapters: List<NovelChapter>,
    downloadedChapterIds: Set<Long>,
    destinationTreeUri: String,
    applyReaderTheme: Boolean,
    includeCustomCss: Boolean,
    includeCustomJs: Boolean,
    progress: NovelEpubExportProgress?,
    onDismissRequest: () -> Unit,
    selectedChapterIds: Set<Long>,
    onExport: (Boolean, Int?, Int?, String, Boolean, Boolean, Boolean) -> Unit,
) {
    // Seeded once from the parameters; later changes to the parameters don't reset what the user
    // has typed or ticked.
    var folder by remember { mutableStateOf(destinationTreeUri) }
    // Starts unticked every time, whatever was used before.
    var downloadedOnly by remember { mutableStateOf(false) }
    var theme by remember { mutableStateOf(applyReaderTheme) }
    var css by remember { mutableStateOf(includeCustomCss) }
    var js by remember { mutableStateOf(includeCustomJs) }
    // Kept as State objects, not delegates, because they are passed into
    // NovelScreenExternalSyntheticLambda58 as they are.
    val allChapters = remember { mutableStateOf(true) }
    val selectionOnly = remember { mutableStateOf(false) }
    var rangeStart by remember { mutableStateOf("") }
    var rangeEnd by remember { mutableStateOf("") }
    // Sorted by source order, then narrowed to the downloaded ids when that box is ticked.
    val active = chapters.sortedBy { it.sourceOrder }
        .filter { !downloadedOnly || it.id in downloadedChapterIds }
    // Whitespace is trimmed, and anything that is not a whole number becomes null.
    val start = rangeStart.trim().toIntOrNull()
    val end = rangeEnd.trim().toIntOrNull()
    // Valid only when both ends are set, start is at least 1 and start is not past end. For
    // example, 3 to 7 passes, while 7 to 3, 0 to 4 and a blank field all fail.
    val selection = NovelEpubRangeSelection(start != null && end != null && start >= 1 && start <= end, start, end)
    // Recomputed on each recomposition from the current list, the selected ids, the range and both
    // toggles; the result is cast to Int.
    val count = NovelScreenExternalSyntheticLambda58(active, selectedChapterIds, selection, allChapters, selectionOnly, 1)() as Int
    // Export needs no export running and at least one chapter counted. The range ends go out only
    // while "all chapters" is unticked, and the folder is trimmed first.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(
                enabled = progress == null && count > 0,
                onClick = {
                    val range = !allChapters.value
                    onExport(downloadedOnly, start.takeIf { range }, end.takeIf { range }, folder.trim(), theme, css, js)
                },
            ) { Text("EPUB") }
        },
        dismissButton = { TextButton(onClick = onDismissRequest) { Text(stringResource(MR.strings.action_cancel)) } },
        title = { Text("EPUB") },
        text = {
            Column {
                OutlinedTextField(value = folder, onValueChange = { folder = it }, singleLine = true)
                CheckRow(stringResource(MR.strings.label_downloaded), downloadedOnly) { downloadedOnly = it }
                CheckRow(stringResource(AYMR.strings.novel_export_all_chapters), allChapters.value) { allChapters.value = it }
                // The range fields and their error only show while "all chapters" is off; values
                // typed earlier stay when it is ticked again.
                if (!allChapters.value) {
                    Row(Modifier.fillMaxWidth()) {
                        // The number keyboard is only a hint; the parsing above still turns
                        // non-numbers into null.
                        val numbers = KeyboardOptions(keyboardType = KeyboardType.Number)
                        OutlinedTextField(rangeStart, { rangeStart = it }, Modifier.weight(1f), singleLine = true, keyboardOptions = numbers)
                        OutlinedTextField(rangeEnd, { rangeEnd = it }, Modifier.weight(1f), singleLine = true, keyboardOptions = numbers)
                    }
                    // An empty range counts as invalid too, so the error shows as soon as the
                    // fields appear.
                    if (!selection.isValid) {
                        Text(stringResource(AYMR.strings.novel_export_invalid_range), color = MaterialTheme.colorScheme.error)
                    }
                }
                CheckRow("Theme", theme) { theme = it }
                CheckRow("CSS", css) { css = it }
                CheckRow("JS", js) { js = it }
                // The total is every chapter passed in, counted before the downloaded filter.
                Text("$count / ${chapters.size}")
                // ChapterProcessed gives a filling bar of current over total as a float, so 3 of
                // 12 gives 0.25; any other progress shows an indeterminate bar.
                when (progress) {
                    null -> Unit
                    is NovelEpubExportProgress.ChapterProcessed -> LinearProgressIndicator(progress = { progress.current / progress.total.toFloat() })
                    else -> LinearProgressIndicator()
                }
            }
        },
    )
}
