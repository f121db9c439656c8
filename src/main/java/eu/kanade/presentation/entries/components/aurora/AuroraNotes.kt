/*
 * Provides a Compose dialog for editing a note and a card that previews a non-blank note. The
 * dialog keeps its own draft seeded from the incoming text. Save passes the draft to onConfirm and
 * then closes the dialog. Cancel or an outside dismissal only calls onDismissRequest. The card
 * draws nothing for a blank note and forwards taps to onClick.
 */
package eu.kanade.presentation.entries.components.aurora

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.theme.AuroraTheme
import kotlinx.coroutines.delay
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import kotlin.time.Duration.Companion.milliseconds

@Composable
fun AuroraNoteEditorDialog(
    text: String,
    onDismissRequest: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // Keying on text keeps the draft across recreation such as rotation, but resets it to the new
    // value whenever the caller supplies different text.
    var state by rememberSaveable(text) { mutableStateOf(text) }
    // Remembered so the same requester stays attached to the text field and is the one the effect
    // below targets once.
    val requester = remember { FocusRequester() }
    // Save calls onConfirm before onDismissRequest, so the caller receives the edited text and
    // need not close the dialog itself.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(
                onClick = {
                    onConfirm(state)
                    onDismissRequest()
                },
            ) {
                Text(text = stringResource(MR.strings.action_save))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismissRequest) {
                Text(text = stringResource(MR.strings.action_cancel))
            }
        },
        title = { Text(text = "Note") },
        text = {
            OutlinedTextField(
                value = state,
                onValueChange = { state = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(requester),
                label = { Text(text = "Note") },
                placeholder = { Text(text = "Write a note") },
                maxLines = 10,
                minLines = 6,
            )
        },
    )
    // Give the dialog a moment to appear before focusing the text field
    LaunchedEffect(requester) { delay(100.milliseconds); requester.requestFocus() }
}

@Composable
fun AuroraNotePreviewCard(modifier: Modifier, note: String, onClick: () -> Unit) {
    // Empty or whitespace-only notes produce no card at all.
    if (note.isBlank()) return
    // The background is the accent colour at 8% alpha, matching the accent-coloured note text.
    val colors = AuroraTheme.colors; val shape = RoundedCornerShape(18.dp); val bg = colors.accent.copy(alpha = 0.08f)
    GlassmorphismCard(modifier, 18.dp, 0.dp, 0.dp, 14.dp, bg) {
        // Clipping before clickable keeps the touch ripple inside the rounded 18 dp shape.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(shape)
                .clickable(onClick = onClick),
        ) {
            Text(text = note, color = colors.accent)
        }
    }
}
