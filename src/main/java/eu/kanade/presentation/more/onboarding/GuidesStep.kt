/*
 * The closing onboarding step: text telling the user they are all set, plus a button to restore a
 * backup. The step is always complete, so it never holds the flow back.
 */
package eu.kanade.presentation.more.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.LocalAppHaptics

/** The last step: where to go next, restoring a backup for returning users, and "all set". */
class GuidesStep(val onRestoreBackup: () -> Unit) : OnboardingStep {

    override val isComplete: Boolean = true

    @Composable
    override fun Content() {
        // Read during composition, because a CompositionLocal cannot be read inside the onClick
        // lambda.
        val haptics = LocalAppHaptics.current
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(stringResource(MR.strings.onboarding_guides_all_set), style = MaterialTheme.typography.titleMedium)
            Text(stringResource(MR.strings.onboarding_guides_welcome_desc), style = MaterialTheme.typography.bodyMedium)
            Text(stringResource(MR.strings.onboarding_guides_next_steps), style = MaterialTheme.typography.bodySmall)
            // The click builds GuidesStepExternalSyntheticLambda2 from the haptics and this step,
            // then invokes it at once.
            OutlinedButton(onClick = { GuidesStepExternalSyntheticLambda2(0, haptics, this@GuidesStep)() }) {
                Text(stringResource(MR.strings.pref_restore_backup))
            }
        }
    }
}
