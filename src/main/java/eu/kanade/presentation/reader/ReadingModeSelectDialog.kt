/*
 * Provides the per-manga reading mode dialog and the generic radio list it shares with the
 * orientation dialog. The dialog reads the current mode from the screen model, lists every mode
 * except DEFAULT, and on a pick saves it, reports its label and dismisses, in that order. Cancel
 * dismisses without saving. SelectionColumn keeps no selection state: the checked row is whatever
 * selected value is passed in.
 */
package eu.kanade.presentation.reader

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import dev.icerock.moko.resources.StringResource
import eu.kanade.tachiyomi.ui.reader.setting.ReaderSettingsScreenModel
import eu.kanade.tachiyomi.ui.reader.setting.ReadingMode
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/** The modes a manga can be set to (the global default is chosen in the settings). */
val ReadingModesWithoutDefault = ReadingMode.entries - ReadingMode.DEFAULT

/**
 * Picks the open manga's reading mode; [onChange] gets the chosen mode's name (the reader toasts
 * it), then the dialog closes.
 */
@Composable
fun ReadingModeSelectDialog(
    onDismissRequest: () -> Unit,
    screenModel: ReaderSettingsScreenModel,
    onChange: (StringResource) -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(stringResource(MR.strings.pref_category_reading_mode)) },
        text = {
            DialogContent(screenModel.mangaReadingMode()) { mode ->
                screenModel.onChangeReadingMode(mode)
                // Runs after the mode is saved and before the dialog closes.
                onChange(mode.stringRes)
                onDismissRequest()
            }
        },
        confirmButton = { TextButton(onClick = onDismissRequest) { Text(stringResource(MR.strings.action_cancel)) } },
    )
}

@Composable
fun DialogContent(readingMode: ReadingMode, onSelect: (ReadingMode) -> Unit) {
    // A manga set to DEFAULT checks no row, as DEFAULT is left out of the options.
    SelectionColumn(ReadingModesWithoutDefault, readingMode, { it.stringRes }, onSelect)
}

/** One radio row per option; the selected one is checked. */
@Composable
internal fun <T> SelectionColumn(options: List<T>, selected: T, label: (T) -> StringResource, onSelect: (T) -> Unit) {
    // One row per option in list order; an option counts as selected when it equals selected.
    Column {
        options.forEach { option ->
            Row(
                Modifier.fillMaxWidth().selectable(option == selected) { onSelect(option) }.padding(vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The radio button takes no clicks itself; the row's selectable modifier handles
                // the tap, so the whole row is the touch target.
                RadioButton(selected = option == selected, onClick = null)
                // The label lambda turns each option into the string resource shown beside its
                // button.
                Text(stringResource(label(option)), Modifier.padding(start = 12.dp))
            }
        }
    }
}
