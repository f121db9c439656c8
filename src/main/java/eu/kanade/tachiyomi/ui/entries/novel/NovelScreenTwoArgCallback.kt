/*
 * Wraps six actions of the novel screen in one two-argument callable and picks the action by kind.
 * The first and second values are fixed when the object is built, while p1 and p2 are supplied on
 * each call. Kind 0 selects chapters from the loaded state and queues them for download. Kind 1
 * moves the novel from a change-category dialog into the chosen categories. Kinds 2 to 5 draw
 * parts of an export dialog; for these, p1 and p2 are the Composer and change flags, and the
 * private composables below supply the folder row, confirm button, chapter checklist and label.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.model.screenModelScope
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Two-argument callbacks and composable content of [NovelScreen], chosen by [kind].
 */
class NovelScreenTwoArgCallback(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : (Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val model = first as NovelScreenModel
                val showDialog = second as MutableState<Boolean>
                val action = p1 as NovelDownloadAction
                val amount = p2 as Int
                val successState = model.successState
                // A null successState means no novel is loaded, so nothing is queued, but the
                // dialog still closes below.
                if (successState != null) {
                    val chapters = NovelScreenModel.selectChaptersForDownload(
                        action,
                        successState.novel,
                        successState.chapters,
                        successState.downloadedChapterIds,
                        amount,
                    )
                    // Only a non-empty selection starts work, through launchIO in the model's
                    // screenModelScope, so the enqueue is tied to that scope.
                    if (chapters.isNotEmpty()) {
                        model.screenModelScope.launchIO {
                            model.enqueueOriginal(successState.novel, chapters)
                        }
                    }
                }
                // This runs on every path, so the dialog closes whether or not anything was
                // queued.
                showDialog.value = false
            }
            1 -> {
                val model = first as NovelScreenModel
                // Here second must be the ChangeCategory dialog, and only its novel is used. p1 is
                // the list of category ids to move the novel into.
                val novel = (second as NovelScreenModel.Dialog.ChangeCategory).novel
                val include = p1 as List<Long>
                model.moveNovelToCategoriesAndAddToLibrary(novel, include)
            }
            // The composable lambda is called directly as a (Composer, Int) function. If p1 is not
            // a Composer or p2 is not an Int, the casts in runComposable fail.
            2 -> runComposable(p1, p2) {
                ExportFolderRow(first as ManagedActivityResultLauncher<Uri?, Uri?>, second as String)
            }
            3 -> runComposable(p1, p2) {
                ConfirmExportButton(first as (Set<Long>) -> Unit, second as MutableState<Set<Long>>)
            }
            4 -> runComposable(p1, p2) {
                ExportChapterList(first as List<NovelChapter>, second as MutableState<Set<Long>>)
            }
            else -> runComposable(p1, p2) {
                LabelText(first as ColorScheme, second as String)
            }
        }
        return Unit
    }

    /** Runs composable [content] with the composer and change flags passed to [invoke]. */
    @Suppress("UNCHECKED_CAST")
    private fun runComposable(composer: Any?, changed: Any?, content: @Composable () -> Unit) {
        (content as (Composer, Int) -> Unit).invoke(composer as Composer, changed as Int)
    }
}

/**
 * Shows the chosen folder, or the select-folder prompt when folder is blank. Clicking the row or
 * the button launches the picker with a null input.
 */
@Composable
private fun ExportFolderRow(launcher: ManagedActivityResultLauncher<Uri?, Uri?>, folder: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { launcher.launch(null) }
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = if (folder.isBlank()) stringResource(AYMR.strings.novel_export_select_folder) else folder,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyMedium,
        )
        TextButton(onClick = { launcher.launch(null) }) {
            Text(text = stringResource(AYMR.strings.novel_export_select_folder))
        }
    }
}

/**
 * Hands the current selection to onConfirm. The button is disabled while the set is empty, so it
 * never confirms with no chapters selected.
 */
@Composable
private fun ConfirmExportButton(onConfirm: (Set<Long>) -> Unit, selected: MutableState<Set<Long>>) {
    TextButton(
        onClick = { onConfirm(selected.value) },
        enabled = selected.value.isNotEmpty(),
    ) {
        Text(text = stringResource(MR.strings.action_ok))
    }
}

/**
 * Lists each chapter with a checkbox. The list is capped at 360dp tall, so a long list scrolls.
 */
@Composable
private fun ExportChapterList(chapters: List<NovelChapter>, selected: MutableState<Set<Long>>) {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 360.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        items(chapters) { chapter ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Checkbox(
                    checked = chapter.id in selected.value,
                    onCheckedChange = { checked ->
                        selected.value = if (checked) selected.value + chapter.id else selected.value - chapter.id
                    },
                )
                Text(text = chapter.name)
            }
        }
    }
}

@Composable
private fun LabelText(colorScheme: ColorScheme, text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(horizontal = 7.dp, vertical = 1.dp),
        color = colorScheme.onSurface,
        style = MaterialTheme.typography.bodySmall,
    )
}
