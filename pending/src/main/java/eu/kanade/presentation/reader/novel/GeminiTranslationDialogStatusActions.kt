/*
 * Draws a tinted, rounded status panel, then a row with a primary button and an outlined button,
 * then a right-aligned text button that appears only when isEnabled is true. The status panel
 * shows GeminiTranslationDialogStatusContent, built from presentation, floatValue, index and the
 * three states. The primary button's click handler comes from GeminiTranslationDialogPrimaryClick
 * and is kept across recompositions with remember. All children are placed one after another into
 * the caller's column.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import tachiyomi.presentation.core.components.SettingsItemsContent

class GeminiTranslationDialogStatusActions(
    val isEnabled: Boolean,
    val presentation: GeminiStatusPresentation,
    val floatValue: Float,
    val index: Int,
    val firstState: MutableState<*>,
    val secondState: MutableState<*>,
    val thirdState: MutableState<*>,
    val isBusy: Boolean,
    val isActive: Boolean,
    val onFirstAction: () -> Unit,
    val onSecondAction: () -> Unit,
    val onValueChange: (Any?) -> Unit,
    val text: String,
    val label: String,
    val onDismiss: () -> Unit,
    val isOutlineEnabled: Boolean,
    val onTextButtonClick: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.55f),
    ) {
        // The trailing () runs the built content right away inside the Surface's content lambda.
        GeminiTranslationDialogStatusContent(presentation, floatValue, index, firstState, secondState, thirdState)()
    }
        Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // These local copies serve as remember keys and as the primary button's enabled flag.
        val busy = isBusy
        val active = isActive
        // The handler is rebuilt only when one of these seven keys changes. Any other property
        // that changes does not replace the remembered handler.
        val onClick =
            remember(
                busy,
                onFirstAction,
                active,
                onSecondAction,
                onValueChange,
                text,
                label,
            ) {
                GeminiTranslationDialogPrimaryClick(isBusy, onFirstAction, isActive, onSecondAction, text, label, onValueChange)
            }
        // The primary button is enabled when busy or active is true. For example, busy = false and
        // active = false disables it. Its label is built with busy as its flag.
        Button(
            onClick = onClick,
            modifier = Modifier.weight(1f),
            enabled = busy || active,
            content = { SettingsItemsContent(19, busy)(this) },
        )
        // This button is enabled by isEnabled, while its label gets isOutlineEnabled. The two
        // flags are independent.
        OutlinedButton(
            onClick = onDismiss,
            modifier = Modifier.weight(1f),
            enabled = isEnabled,
            content = { SettingsItemsContent(20, isOutlineEnabled)(this) },
        )
    }
        // This row exists in the composition only when isEnabled is true. The same flag enables
        // the outlined button above, so both appear or work together.
        if (isEnabled) {
            Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            TextButton(
                onClick = onTextButtonClick,
                content = { GeminiTranslationDialogTextButtonLabel() },
            )
        }
        }
    }
}
