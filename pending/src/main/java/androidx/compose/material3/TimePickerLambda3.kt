/*
 * Performs one of four actions on a shared time picker state: building initial text field states
 * for the hour and the minute, or moving the hour between the two halves of the day. classId picks
 * the action. The state object is never replaced; only its hour changes.
 */
package androidx.compose.material3

import androidx.compose.runtime.Updater
import androidx.compose.ui.text.input.TextFieldValue

// classId selects which time picker state action this shared lambda performs.
class TimePickerLambda3 : Function0<Any?> {
    val classId: Int
    val state: TimePickerState

    constructor(timePickerState: TimePickerState, classId: Int) {
        this.classId = classId
        this.state = timePickerState
    }

    override fun invoke(): Any? {
        when (this.classId) {
            0 -> {
                val value = TextFieldValue(
                    CalendarLocale_jvmKt.`toLocalString$default`(
                        TimePickerKt.getHourForDisplay(
                            this.state
                        ),
                        null,
                        14
                    ),
                    0L,
                    6
                )
                // Wraps the hour text in a new mutable state, so each call yields a separate
                // holder, and later edits to it do not write back to the picker state.
                return Updater.`mutableStateOf$default`(value)
            }
            1 -> {
                if (TimePickerKt.isPm(this.state)) {
                    val state = this.state
                    // This runs only while isPm reports true, so hour 15 becomes 3, and a repeated
                    // call changes nothing once isPm reports false.
                    state.hour = state.hour - 12
                }
                return Unit
            }
            2 -> {
                if (!TimePickerKt.isPm(this.state)) {
                    val state2 = this.state
                    // Mirrors the branch above: hour 9 becomes 21, and nothing changes while isPm
                    // reports true.
                    state2.hour = state2.hour + 12
                }
                return Unit
            }
            else -> {
                val value7 = TextFieldValue(
                    CalendarLocale_jvmKt.`toLocalString$default`(this.state.minute, null, 14),
                    0L,
                    6
                )
                return Updater.`mutableStateOf$default`(value7)
            }
        }
    }
}
