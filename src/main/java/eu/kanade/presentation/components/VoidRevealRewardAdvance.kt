/*
 * After 150 ms, advances activeStep past the reward step, 7 + rewards.size. For example, three
 * rewards move step 10 to 11.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun voidRevealRewardAdvance(rewards: List<*>, activeStep: MutableState<Int>) {
    delay(150)
    val rewardSoundStep = 7 + rewards.size
    if (activeStep.value == rewardSoundStep) {
        activeStep.value = rewardSoundStep + 1
    }
}
