/*
 * Assigns its single argument to a captured Compose state, casting both to the type the selector
 * names: Boolean for 0 to 2, String for 3, TextFieldValue for 4 and 5, and LayoutCoordinates for
 * any other value.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Writes the received value into [state]; [classId] selects the value's type.
 */
class SettingsDataScreenLambda54(val classId: Int, val state: MutableState<*>) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        // The state's type parameter is erased, so a mismatched state fails only when its value is
        // later read as the expected type, while an argument of the wrong type fails here.
        return when (classId) {
            0 -> {
                (state as MutableState<Boolean>).value = o as Boolean
                Unit
            }
            1 -> {
                (state as MutableState<Boolean>).value = o as Boolean
                Unit
            }
            2 -> {
                (state as MutableState<Boolean>).value = o as Boolean
                Unit
            }
            3 -> {
                (state as MutableState<String>).value = o as String
                Unit
            }
            4 -> {
                (state as MutableState<TextFieldValue>).value = o as TextFieldValue
                Unit
            }
            5 -> {
                (state as MutableState<TextFieldValue>).value = o as TextFieldValue
                Unit
            }
            else -> {
                (state as MutableState<LayoutCoordinates>).value = o as LayoutCoordinates
                Unit
            }
        }
    }
}
