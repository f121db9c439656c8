/*
 * Lets the reader pick the open manga's screen orientation from a dialog of radio rows listing
 * every ReaderOrientation except DEFAULT. A pick saves through the screen model, then reports the
 * orientation's label to onChange, then closes the dialog; Cancel only closes it.
 */
package eu.kanade.presentation.reader

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import dev.icerock.moko.resources.StringResource
import eu.kanade.tachiyomi.ui.reader.setting.ReaderOrientation
import eu.kanade.tachiyomi.ui.reader.setting.ReaderSettingsScreenModel
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

val ReaderOrientationsWithoutDefault = ReaderOrientation.entries - ReaderOrientation.DEFAULT

/** Picks the open manga's screen orientation, like [ReadingModeSelectDialog]. */
@Composable
fun OrientationSelectDialog(
    onDismissRequest: () -> Unit,
    screenModel: ReaderSettingsScreenModel,
    onChange: (StringResource) -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(stringResource(MR.strings.rotation_type)) },
        text = {
            DialogContent(screenModel.mangaOrientation()) { orientation ->
                screenModel.onChangeOrientation(orientation)
                onChange(orientation.stringRes)
                onDismissRequest()
            }
        },
        confirmButton = { TextButton(onClick = onDismissRequest) { Text(stringResource(MR.strings.action_cancel)) } },
    )
}

/**
 * Overloads the DialogContent in ReadingModeSelectDialog.kt by parameter type; both hand their
 * lists to SelectionColumn.
 */
@Composable
fun DialogContent(orientation: ReaderOrientation, onSelect: (ReaderOrientation) -> Unit) {
    // If the manga's orientation is DEFAULT, no row is checked, since DEFAULT is not among the
    // options.
    SelectionColumn(ReaderOrientationsWithoutDefault, orientation, { it.stringRes }, onSelect)
}
