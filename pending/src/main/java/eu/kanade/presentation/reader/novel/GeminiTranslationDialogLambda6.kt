/*
 * Builds composable slot lambdas for dialogs and cards. Each function captures its arguments and
 * returns a @Composable () -> Unit that a caller can pass in as dialog buttons or body content.
 * The button row reads the shared MutableState only when OK is clicked, so it passes on whatever
 * value the dialog holds at that moment. Both buttons close the dialog by writing false to the
 * shared visibility state.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.ui.reader.novel.NovelSelectedTextSelection
import eu.kanade.tachiyomi.ui.reader.novel.NovelSelectedTextTranslationUiState
import eu.kanade.tachiyomi.ui.reader.novel.ProviderApiTestStatus

// Confirm/dismiss buttons: confirm hands the current value on and closes, dismiss only closes.
fun <T> confirmDismissButtonRow(
    valueState: MutableState<T>,
    onConfirm: (T) -> Unit,
    dialogVisible: MutableState<Boolean>,
): @Composable () -> Unit = {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The lambda is keyed on the state object and the callback, so it is rebuilt only when
        // either one changes. It reads valueState.value at click time, not during composition.
        val onConfirmClick = remember(valueState, onConfirm) {
            {
                onConfirm(valueState.value)
                // Visibility is cleared only after onConfirm returns, so if the callback throws,
                // the dialog stays open.
                dialogVisible.value = false
            }
        }
        TextButton(onClick = onConfirmClick) {
            Text("OK")
        }
        val onDismissClick = remember {
            { dialogVisible.value = false }
        }
        TextButton(onClick = onDismissClick) {
            Text("Cancel")
        }
    }
}

fun aiTranslatorApiTestButtonContent(
    status: ProviderApiTestStatus,
    onTest: () -> Unit,
    modifier: Modifier,
): @Composable () -> Unit = {
    AiTranslatorApiTestButton(status, onTest, modifier)
}

fun selectedTextTranslationContent(
    selection: NovelSelectedTextSelection,
    uiState: NovelSelectedTextTranslationUiState,
    onGenerate: () -> Unit,
): @Composable () -> Unit = {
    TranslationContent(selection, uiState, onGenerate)
}

fun seriesInterstitialCard(
    state: SeriesInterstitialState,
    onContinue: () -> Unit,
    onClose: () -> Unit,
): @Composable () -> Unit = {
    val cardShape = RoundedCornerShape(24.dp)
    val cardColors = CardDefaults.cardColors(
        containerColor = MaterialTheme.colorScheme.surface,
    )
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = cardShape,
        colors = cardColors,
    ) {
        // The arguments are passed in a different order from this function's parameters: onClose
        // comes before onContinue.
        SeriesInterstitialCardContent(state, onClose, onContinue)
    }
}
