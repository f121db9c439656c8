/*
 * Runs one fixed change on a shared Compose state holder, with the change chosen by classId at
 * construction. This lets each instance be passed as a no-argument handler. Writing state.value
 * makes Compose recompose whatever reads that state. Ids 12 to 27 hand the same state to numbered
 * helper functions.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.MutableState

// Updates the given state as selected by classId.
class NovelReaderStateAction(
    private val classId: Int,
    private val state: MutableState<Any?>,
) : Function0<Any?> {
    /**
     * The toggle cases (0, 3, 4 and 7 to 11) read the current value as Boolean, so true becomes
     * false and back again. If the state holds null or a String, that cast throws.
     */
    override fun invoke(): Any? =
        when (classId) {
            0 -> {
                state.value = !(state.value as Boolean)
            }
            1 -> {
                state.value = true
            }
            2 -> {
                state.value = false
            }
            3 -> {
                state.value = !(state.value as Boolean)
            }
            4 -> {
                state.value = !(state.value as Boolean)
            }
            5 -> {
                state.value = false
            }
            // Case 6 stores an empty String. A toggle case run afterwards on the same state would
            // then fail its Boolean cast.
            6 -> {
                state.value = ""
            }
            7 -> {
                state.value = !(state.value as Boolean)
            }
            8 -> {
                state.value = !(state.value as Boolean)
            }
            9 -> {
                state.value = !(state.value as Boolean)
            }
            10 -> {
                state.value = !(state.value as Boolean)
            }
            11 -> {
                state.value = !(state.value as Boolean)
            }
            12 -> novelReaderScreenAction12(state)
            13 -> novelReaderScreenAction13(state)
            14 -> novelReaderScreenAction14(state)
            15 -> novelReaderScreenAction15(state)
            16 -> novelReaderScreenAction16(state)
            17 -> novelReaderScreenAction17(state)
            18 -> novelReaderScreenAction18(state)
            19 -> novelReaderScreenAction19(state)
            20 -> novelReaderScreenAction20(state)
            21 -> novelReaderScreenAction21(state)
            22 -> novelReaderScreenAction22(state)
            23 -> novelReaderScreenAction23(state)
            24 -> novelReaderScreenAction24(state)
            25 -> novelReaderScreenAction25(state)
            26 -> novelReaderScreenAction26(state)
            27 -> {
                novelReaderScreenAction27(state)
            }
            // Case 28 sets the state to true, the same as case 1.
            28 -> {
                state.value = true
            }
            else -> {
                state.value = false
            }
        }
}
