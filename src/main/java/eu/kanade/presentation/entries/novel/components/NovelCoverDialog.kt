/*
 * Shows a dialog for a novel's cover whose buttons only forward to the caller's callbacks; the
 * dialog keeps no state of its own.
 */
package eu.kanade.presentation.entries.novel.components

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import eu.kanade.presentation.entries.EditCoverAction
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/** The novel's cover with share, save, set and (for a custom cover) remove. */
@Composable
fun NovelCoverDialog(
    novel: Novel,
    isCustomCover: Boolean,
    snackbarHostState: SnackbarHostState,
    onShareClick: () -> Unit,
    onSaveClick: () -> Unit,
    onEditClick: ((EditCoverAction) -> Unit)?,
    onDismissRequest: () -> Unit,
) {
    // Both the close button in the confirm slot and an outside dismiss call onDismissRequest, so
    // the caller decides when the dialog goes away.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = { TextButton(onClick = onDismissRequest) { Text(stringResource(MR.strings.action_close)) } },
        title = { Text(novel.displayTitle) },
        text = {
            Row {
                TextButton(onClick = onShareClick) { Text(stringResource(MR.strings.action_share)) }
                TextButton(onClick = onSaveClick) { Text(stringResource(MR.strings.action_save)) }
                // A null onEditClick hides every edit button; otherwise the edit cover button
                // sends EDIT, and delete, which sends DELETE, appears only while isCustomCover is
                // true.
                onEditClick?.let { edit ->
                    TextButton(onClick = { edit(EditCoverAction.EDIT) }) { Text(stringResource(MR.strings.action_edit_cover)) }
                    if (isCustomCover) {
                        TextButton(onClick = { edit(EditCoverAction.DELETE) }) { Text(stringResource(MR.strings.action_delete)) }
                    }
                }
            }
        },
    )
}
