/*
 * Composable text for one reasoning-effort option inside a row: it shows the option's display
 * label, built by reasoningDisplayLabel from the four level labels, and marks the currently chosen
 * option in bold.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight

@Composable
fun RowScope.ReasoningEffortOptionText(
    option: String,
    reasoningMinimalLabel: String,
    reasoningLowLabel: String,
    reasoningMediumLabel: String,
    reasoningHighLabel: String,
    tempReasoning: MutableState<String>,
) {
    // Weight depends on an exact string match with tempReasoning: only the option equal to the
    // stored value is semibold, and every other option is drawn normal.
    Text(
        text = reasoningDisplayLabel(
            reasoningMinimalLabel,
            reasoningLowLabel,
            reasoningMediumLabel,
            reasoningHighLabel,
            option,
        ),
        fontWeight = if (tempReasoning.value == option) FontWeight.SemiBold else FontWeight.Normal,
    )
}
