/*
 * Writes to one MutableState when invoked, with the branch fixed at construction by classId.
 * Toggle branches cast the current value to Boolean, so the state must hold a Boolean there or the
 * cast throws. Other branches store true, false, an empty Set, or a new TextFieldValue. Any
 * classId outside 0 to 28 falls to else and writes false.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Shared body of several state updates; `classId` picks whether the state is toggled,
 * cleared or set to a fixed value.
 */
public final class NovelScreenAuroraKtExternalSyntheticLambda12(
    private val classId: Int,
    private val state: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            // The value is read and written in one call, so true becomes false. Invoking twice
            // restores the original value.
            0 -> state.value = !(state.value as Boolean)
            1 -> state.value = false
            2 -> state.value = !(state.value as Boolean)
            3 -> state.value = false
            4 -> state.value = emptySet<Any>()
            5 -> state.value = emptySet<Any>()
            6 -> state.value = !(state.value as Boolean)
            7 -> state.value = !(state.value as Boolean)
            8 -> state.value = emptySet<Any>()
            9 -> state.value = false
            10 -> state.value = false
            11 -> state.value = false
            12 -> state.value = true
            13 -> state.value = false
            14 -> state.value = false
            15 -> state.value = false
            16 -> state.value = true
            17 -> state.value = false
            18 -> state.value = false
            19 -> state.value = !(state.value as Boolean)
            20 -> state.value = false
            // A new TextFieldValue also resets selection and composition to their defaults, not
            // only the text.
            21 -> state.value = TextFieldValue("")
            22 -> state.value = true
            23 -> state.value = false
            24 -> state.value = true
            25 -> state.value = false
            26 -> state.value = false
            27 -> state.value = true
            28 -> state.value = false
            else -> state.value = false
        }
    }
}
