/*
 * Performs one update on a shared MutableState chosen by classId. Most ids write a fixed false or
 * true, id 1 resets it to InitiationPhase.Idle, and ids 7 to 21 advance a numeric step by one. One
 * class thus serves both flags and step counters, so the stored value's type must match the id.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.MutableState

internal class AppBarKtExternalSyntheticLambda3(
    private val classId: Int,
    private val state: MutableState<Any?>,
) : Function0<Unit> {

    override fun invoke() {
        when (classId) {
            0 -> state.value = false
            1 -> state.value = InitiationPhase.Idle
            2 -> state.value = false
            3 -> state.value = false
            4 -> state.value = false
            5 -> state.value = false
            6 -> state.value = true
            // Step-wise advances: move to the next step only from the expected one
            7 -> if ((state.value as Number).toInt() == 3) {
                // This runs only when the value is exactly 3, giving 4; with 2 or 4 nothing
                // changes, so repeated calls cannot skip or repeat a step. A value that is not a
                // number makes the as Number cast throw ClassCastException.
                state.value = 4
            }
            8 -> if ((state.value as Number).toInt() == 1) {
                state.value = 2
            }
            9 -> if ((state.value as Number).toInt() == 6) {
                state.value = 7
            }
            10 -> if ((state.value as Number).toInt() == 5) {
                state.value = 6
            }
            11 -> if ((state.value as Number).toInt() == 0) {
                // Ids 11, 12 and 13 make the same 0 to 1 move, just as ids 8, 14 and 19 all move 1
                // to 2.
                state.value = 1
            }
            12 -> if ((state.value as Number).toInt() == 0) {
                state.value = 1
            }
            13 -> if ((state.value as Number).toInt() == 0) {
                state.value = 1
            }
            14 -> if ((state.value as Number).toInt() == 1) {
                state.value = 2
            }
            15 -> if ((state.value as Number).toInt() == 2) {
                state.value = 3
            }
            16 -> if ((state.value as Number).toInt() == 3) {
                state.value = 4
            }
            17 -> if ((state.value as Number).toInt() == 4) {
                state.value = 5
            }
            18 -> if ((state.value as Number).toInt() == 5) {
                state.value = 6
            }
            19 -> if ((state.value as Number).toInt() == 1) {
                state.value = 2
            }
            20 -> if ((state.value as Number).toInt() == 3) {
                state.value = 4
            }
            21 -> if ((state.value as Number).toInt() == 2) {
                state.value = 3
            }
            // From id 22 on, the flag writes alternate between false and true, and any id past 26
            // writes true.
            22 -> state.value = false
            23 -> state.value = true
            24 -> state.value = false
            25 -> state.value = true
            26 -> state.value = false
            else -> state.value = true
        }
    }
}
