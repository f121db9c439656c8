/*
 * Resets or flips a Compose state when invoked; classId 0 and 1 both clear it to null.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.MutableState

/**
 * Clears the state for [classId] 0 and 1, toggles a boolean state otherwise.
 */
class ReadingTabLambda32(val classId: Int, val state: MutableState<Any?>) : () -> Any? {

    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                state.value = null
                return Unit
            }
            1 -> {
                state.value = null
                return Unit
            }
            else -> {
                // Needs a non-null Boolean in the state; a null value makes the cast throw.
                state.value = !(state.value as Boolean)
                return Unit
            }
        }
    }
}
