package eu.kanade.presentation.more.onboarding

import androidx.compose.runtime.Composable

/** One page of the first-run flow. */
interface OnboardingStep {

    /** Whether the flow may go on past this step. */
    val isComplete: Boolean

    @Composable
    fun Content()
}
