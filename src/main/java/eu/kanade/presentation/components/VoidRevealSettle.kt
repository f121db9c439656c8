/*
 * Moves activeStep from 4 to 5 after 200 ms; any other step returns at once without waiting.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun voidRevealSettle(activeStep: MutableState<Int>) {
    if (activeStep.value == 4) {
        delay(200)
        activeStep.value = 5
    }
}
