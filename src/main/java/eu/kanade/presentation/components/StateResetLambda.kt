package eu.kanade.presentation.components

import androidx.compose.runtime.MutableState

// Kind 0 moves the reward row's phase from 4 to 5 and then runs the callback;
// kinds 1 and 2 set the flag before the callback; all other kinds run the
// callback and then clear the flag.
class StateResetLambda(
    private val kind: Int,
    private val state: MutableState<Any?>,
    private val function: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Only phase 4 is acted on. Any other value leaves the state alone and skips the
            // callback, so repeat calls after the move do nothing.
            0 -> if (state.value == 4) {
                state.value = 5
                function()
            }
            1, 2 -> {
                state.value = true
                function()
            }
            else -> {
                function()
                state.value = false
            }
        }
    }
}
