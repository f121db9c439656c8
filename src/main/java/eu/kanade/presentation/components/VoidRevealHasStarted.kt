/*
 * Marks the reveal as started once activeStep is 2 or higher; lower steps leave hasStarted
 * untouched.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.MutableState

private suspend fun voidRevealHasStarted(
    activeStep: MutableState<Int>,
    hasStarted: MutableState<Boolean>,
) {
    if (activeStep.value >= 2) {
        hasStarted.value = true
    }
}
