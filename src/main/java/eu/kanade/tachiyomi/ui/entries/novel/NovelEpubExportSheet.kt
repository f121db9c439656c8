package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.foundation.layout.Column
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
import eu.kanade.presentation.entries.novel.CheckRow
import eu.kanade.tachiyomi.data.export.novel.NovelEpubExportProgress
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * EPUB export: the destination folder (typed in, the stand-in for the system folder picker),
 * downloaded chapters only or all, and the style options. While an export runs it shows the
 * progress and cannot be dismissed.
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
    onExport: (List<Long>, String, Boolean, Boolean, Boolean, Boolean, Boolean) -> Unit,
) {
    var folder by remember { mutableStateOf(destinationTreeUri) }
    var downloadedOnly by remember { mutableStateOf(false) }
    var theme by remember { mutableStateOf(applyReaderTheme) }
    var css by remember { mutableStateOf(includeCustomCss) }
    var js by remember { mutableStateOf(includeCustomJs) }
    var images by remember { mutableStateOf(true) }
    val ids = chapters.sortedBy { it.sourceOrder }
        .filter { !downloadedOnly || it.id in downloadedChapterIds }
        .map { it.id }
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(
                enabled = progress == null && folder.isNotBlank() && ids.isNotEmpty(),
                onClick = { onExport(ids, folder.trim(), theme, css, js, images, false) },
            ) { Text("EPUB") }
        },
        dismissButton = { TextButton(onClick = onDismissRequest) { Text(stringResource(MR.strings.action_cancel)) } },
        title = { Text("EPUB") },
        text = {
            Column {
                OutlinedTextField(value = folder, onValueChange = { folder = it }, singleLine = true)
                CheckRow(stringResource(MR.strings.label_downloaded), downloadedOnly) { downloadedOnly = it }
                CheckRow("Theme", theme) { theme = it }
                CheckRow("CSS", css) { css = it }
                CheckRow("JS", js) { js = it }
                Text("${ids.size} / ${chapters.size}")
                when (progress) {
                    null -> Unit
                    is NovelEpubExportProgress.ChapterProcessed -> LinearProgressIndicator(progress = { progress.current / progress.total.toFloat() })
                    else -> LinearProgressIndicator()
                }
            }
        },
    )
}
