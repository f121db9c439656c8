package eu.kanade.presentation.more.settings.widget

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.vector.ImageVector
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * A row that opens a text dialog on [value]; OK is enabled while [onValidate] accepts the text
 * and saves it through [onConfirm].
 */
@Composable
fun EditTextPreferenceWidget(
    title: String,
    subtitle: String?,
    icon: ImageVector?,
    value: String,
    onConfirm: (String) -> Unit,
    dialogSubtitle: String? = null,
    onValidate: (String) -> Boolean = { true },
    singleLine: Boolean = true,
    enabled: Boolean = true,
) {
    var isDialogShown by remember { mutableStateOf(false) }

    TextPreferenceWidget(
        title = title,
        subtitle = subtitle?.format(value),
        icon = icon,
        enabled = enabled,
        onPreferenceClick = { isDialogShown = true },
    )

    if (isDialogShown) {
        var text by remember { mutableStateOf(value) }
        val valid = onValidate(text)
        AlertDialog(
            onDismissRequest = { isDialogShown = false },
            title = { Text(text = title) },
            text = {
                Column {
                    if (dialogSubtitle != null) Text(text = dialogSubtitle)
                    OutlinedTextField(
                        value = text,
                        onValueChange = { text = it },
                        singleLine = singleLine,
                        isError = !valid,
                    )
                }
            },
            confirmButton = {
                TextButton(
                    enabled = valid && text != value,
                    onClick = {
                        onConfirm(text)
                        isDialogShown = false
                    },
                ) { Text(text = stringResource(MR.strings.action_ok)) }
            },
            dismissButton = {
                TextButton(onClick = { isDialogShown = false }) {
                    Text(text = stringResource(MR.strings.action_cancel))
                }
            },
        )
    }
}
