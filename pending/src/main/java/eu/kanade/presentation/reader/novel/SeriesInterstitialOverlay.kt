/*
 * Opens a dialog built from the interstitial state and the continue and skip callbacks; dismissing
 * it calls onDismiss.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.window.Dialog

@Composable
fun SeriesInterstitialOverlay(
    state: SeriesInterstitialState,
    onContinue: () -> Unit,
    onSkip: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The body is rebuilt only when the state or either callback changes; onDismiss goes straight
    // to Dialog instead.
    val content: @Composable () -> Unit = remember(state, onContinue, onSkip) {
        GeminiTranslationDialogLambda6(
            state,
            onContinue,
            onSkip,
        )
    }

    Dialog(
        onDismissRequest = onDismiss,
        content = content,
    )
}
