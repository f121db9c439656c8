/*
 * Writes a single-argument callback's argument into a shared MutableState, with classId choosing
 * the expected type: String, Boolean or Float. Case 5 instead hands the state and a
 * DisposableEffectScope to novelReaderScreenLambda2.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

/**
 * Single-argument callbacks that mostly store the new value in [state]; [classId] selects the case.
 */
class ReadingTabLambda59(
    val classId: Int,
    val state: MutableState<Any>,
) : (Any) -> Any {

    /**
     * The cast checks only the incoming argument, and a value of another type throws
     * ClassCastException. Ids 0 to 2, 7 and any id above 7 are identical String setters.
     */
    override fun invoke(it: Any): Any {
        return when (classId) {
            0 -> {
                state.value = it as String
                Unit
            }

            1 -> {
                state.value = it as String
                Unit
            }

            2 -> {
                state.value = it as String
                Unit
            }

            3 -> {
                state.value = it as Boolean
                Unit
            }

            4 -> {
                state.value = it as Boolean
                Unit
            }

            // Only this branch returns something other than Unit: the helper's result.
            5 -> novelReaderScreenLambda2(
                state,
                it as DisposableEffectScope,
            )

            6 -> {
                state.value = it as Float
                Unit
            }

            7 -> {
                state.value = it as String
                Unit
            }

            else -> {
                state.value = it as String
                Unit
            }
        }
    }
}
