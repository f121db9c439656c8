/*
 * Shows one achievement in a dialog with a larger badge, its text, a progress bar, and a count
 * with its points. Whether it is unlocked or concealed, and its progress, come from the screen's
 * Success state. A concealed achievement shows the question-mark badge, "???" and its hint in
 * place of its real badge, title and description.
 */
package eu.kanade.presentation.achievement.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.achievement.screenmodel.AchievementScreenState
import tachiyomi.domain.achievement.model.Achievement
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/** The badge of a hidden achievement not yet found, at dialog size. */
@Composable
fun HiddenBadgeLarge(modifier: Modifier) {
    HiddenBadge(modifier, 56.dp)
}

/** Title, description (or hint while hidden), progress and points of one achievement. */
@Composable
fun AchievementDetailDialog(
    achievement: Achievement,
    state: AchievementScreenState.Success,
    onDismiss: () -> Unit,
) {
    val unlocked = state.isUnlocked(achievement)
    val concealed = state.isConcealed(achievement)
    // The raw progress for the count comes from the state's map by id; an achievement with no
    // entry counts as 0.
    val progress = state.progress[achievement.id]?.progress ?: 0
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(AYMR.strings.achievement_action_close)) }
        },
        icon = {
            if (concealed) HiddenBadgeLarge(Modifier) else AchievementIcon(achievement, unlocked, Modifier, 56.dp)
        },
        title = { Text(if (concealed) "???" else achievement.title) },
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                val text = if (concealed) achievement.hint else achievement.description
                // A null hint or description leaves out the text line.
                text?.let { Text(it) }
                LinearProgressIndicator(
                    progress = { state.progressFraction(achievement) },
                    modifier = Modifier.fillMaxWidth(),
                )
                // The count is capped at the requirement: progress 12 against a requirement of 10
                // shows "10 / 10", followed by the points.
                Text("${progress.coerceAtMost(achievement.requiredProgress)} / ${achievement.requiredProgress} · ${achievement.points} XP")
            }
        },
    )
}
