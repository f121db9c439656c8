/*
 * Sets powered to true after a 120 ms pause.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun riftBreachPowerOn(
    powered: MutableState<Boolean>
) {
    delay(120)
    powered.value = true
}
