/*
 * Restarts one of three clock display composables for a given time picker state and colors. The
 * constructor stores classId with the state, colors and an Int. invoke casts its first argument to
 * Composer and ignores the second. It ORs 1 into the stored Int and passes the result as flags to
 * the composable that classId selects, returning Unit.
 */
package androidx.compose.material3

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

// classId selects which clock display composable this shared lambda restarts.
class TimePickerLambda11 : Function2<Any?, Any?, Any?> {
    val classId: Int
    val state: TimePickerState
    val colors: TimePickerColors
    val changed: Int

    constructor(
        timePickerState: TimePickerState,
        timePickerColors: TimePickerColors,
        changed: Int,
        classId: Int
    ) {
        // Any classId other than 0 or 1 restarts ClockDisplayNumbers.
        this.classId = classId
        this.state = timePickerState
        this.colors = timePickerColors
        this.changed = changed
    }

    override fun invoke(composerObj: Any?, changedObj: Any?): Any? {
        val composer = composerObj as Composer
        when (this.classId) {
            0 -> {
                // A stored changed of 2 becomes flags built from 3, and an odd value such as 5
                // stays 5.
                val updateChangedFlags = Updater.updateChangedFlags(this.changed or 1)
                TimePickerKt.VerticalClockDisplay(
                    this.state,
                    this.colors,
                    composer,
                    updateChangedFlags
                )
                return Unit
            }
            1 -> {
                val updateChangedFlags2 = Updater.updateChangedFlags(this.changed or 1)
                TimePickerKt.HorizontalClockDisplay(
                    this.state,
                    this.colors,
                    composer,
                    updateChangedFlags2
                )
                return Unit
            }
            else -> {
                val updateChangedFlags3 = Updater.updateChangedFlags(this.changed or 1)
                TimePickerKt.ClockDisplayNumbers(
                    this.state,
                    this.colors,
                    composer,
                    updateChangedFlags3
                )
                return Unit
            }
        }
    }
}
