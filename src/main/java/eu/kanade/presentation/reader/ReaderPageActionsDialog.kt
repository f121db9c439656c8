/*
 * Builds the long-press page dialog: four full-width buttons for cover, share, copy and save, plus
 * a toggle that reveals two rows of colour choices. The colours belong to the caller; picking one
 * only calls onButtonColorChange or onLabelColorChange, and the buttons restyle once new values
 * come back in. Whether the colour rows are open is the dialog's only local state, and it is lost
 * when the dialog leaves composition.
 */
package eu.kanade.presentation.reader

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * The actions on a long-pressed page: set it as the entry's cover, share it (or copy it), save it.
 * [buttonColor] and [labelColor] are ARGB ints, 0 for the theme's own; the colour row changes them.
 */
@Composable
fun ReaderPageActionsDialog(
    onDismissRequest: () -> Unit,
    onSetAsCover: () -> Unit,
    onShare: (Boolean) -> Unit,
    onSave: () -> Unit,
    buttonColor: Int,
    labelColor: Int,
    onButtonColorChange: (Int) -> Unit,
    onLabelColorChange: (Int) -> Unit,
) {
    // Held with remember only, so it is not saved across configuration changes.
    val customizing = remember { mutableStateOf(false) }
    // Each slot falls back to the theme on its own: buttonColor black with labelColor 0 gives
    // black buttons with the theme's label colour.
    val colors = if (buttonColor == 0 && labelColor == 0) {
        ButtonDefaults.buttonColors()
    } else {
        ButtonDefaults.buttonColors(
            containerColor = if (buttonColor == 0) ButtonDefaults.buttonColors().containerColor else Color(buttonColor),
            contentColor = if (labelColor == 0) ButtonDefaults.buttonColors().contentColor else Color(labelColor),
        )
    }
    // The dialog has no confirm button of its own; the action buttons sit in its text slot.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {},
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = onSetAsCover, colors = colors, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(MR.strings.set_as_cover))
                }
                // onShare(false) shares the page, while the next button passes true to copy it to
                // the clipboard instead.
                Button(onClick = { onShare(false) }, colors = colors, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(MR.strings.action_share))
                }
                Button(onClick = { onShare(true) }, colors = colors, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(MR.strings.action_copy_to_clipboard))
                }
                Button(onClick = onSave, colors = colors, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(MR.strings.action_save))
                }
                // Flips whether the two colour rows below are shown.
                TextButton(onClick = { customizing.value = !customizing.value }) {
                    Text(stringResource(MR.strings.reader_page_actions_customize_colors))
                }
                if (customizing.value) {
                    ColorRow(stringResource(MR.strings.reader_page_actions_button_color), onButtonColorChange)
                    ColorRow(stringResource(MR.strings.reader_page_actions_label_color), onLabelColorChange)
                }
            }
        },
    )
}

/** The theme's colour (0) and a few fixed ones. */
private val pageActionColors = listOf(0, Color.Black.toArgb(), Color.White.toArgb(), Color(0xFF6750A4).toArgb())

/**
 * Emits a label and then one choice per pageActionColors entry; the theme entry reads "—" and the
 * others show their ARGB hex, e.g. white (-1 as an Int) prints "#FFFFFFFF".
 */
@Composable
private fun ColorRow(label: String, onChange: (Int) -> Unit) {
    // ColorRow has no layout of its own, so this label and the row stack inside the caller's
    // Column.
    Text(label)
    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        pageActionColors.forEach { color ->
            TextButton(onClick = { onChange(color) }) { Text(if (color == 0) "—" else "#%08X".format(color)) }
        }
    }
}
