/*
 * Draws the hidden feature's full-screen page over the About screen while the phase is Unlocked,
 * and reports its opening and closing through callbacks; in any other phase nothing is drawn.
 */
package eu.kanade.presentation.more.settings.screen.about

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The hidden feature's page over the About screen while [phase] is Unlocked: opening it is counted
 * once ([onHiddenFeatureOpened]), its exit button closes it.
 */
@Composable
fun AboutEasterEggOverlay(
    phase: AboutEasterEggPhase,
    contentState: AboutHiddenFeatureLocalizedContent,
    onPhaseSync: () -> Unit,
    onRevealFinished: () -> Unit,
    onExitRequested: () -> Unit,
    onExitFinished: () -> Unit,
    onHiddenFeatureOpened: () -> Unit,
) {
    // Returning early also drops the effect below, so each new entry into Unlocked runs it again.
    if (phase != AboutEasterEggPhase.Unlocked) return
    // Keyed on Unit, so the three callbacks run once per entry into Unlocked, in this order, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        onHiddenFeatureOpened()
        onRevealFinished()
        onPhaseSync()
    }
    Column(
        modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.92f)).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(contentState.systemLabel, color = Color.Green, style = MaterialTheme.typography.labelMedium)
        Text(contentState.title, color = Color.White, style = MaterialTheme.typography.headlineSmall)
        Text(contentState.subtitle, color = Color.LightGray, style = MaterialTheme.typography.titleSmall)
        Text(contentState.body, color = Color.White, style = MaterialTheme.typography.bodyMedium)
        // Exit is requested and finished in the same click, with nothing played between the two
        // calls.
        TextButton(
            onClick = {
                onExitRequested()
                onExitFinished()
            },
        ) { Text(contentState.exitLabel) }
    }
}
