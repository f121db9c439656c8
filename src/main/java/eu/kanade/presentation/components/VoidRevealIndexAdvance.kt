/*
 * After 200 ms, moves activeStep from 7 + index to 8 + index; for example, index 1 turns 8 into 9.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun voidRevealIndexAdvance(index: Int, activeStep: MutableState<Int>) {
    delay(200)
    // Any other step value means the step changed during the delay, so it is left alone.
    if (activeStep.value == 7 + index) {
        activeStep.value = 8 + index
    }
}
