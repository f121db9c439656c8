/*
 * Wraps one of four time picker composables in a single restartable Function2, so the composer can
 * call it again with the captured arguments. A constructor fixes classId and copies the state,
 * modifier, colors and an Int. invoke casts its first argument to Composer, ignores the second,
 * and dispatches on classId to the matching TimePickerKt call, always returning Unit.
 */
package androidx.compose.material3

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

// classId selects which time picker composable this shared lambda restarts.
class TimePickerLambda0 : Function2<Any?, Any?, Any?> {
    val classId: Int
    val state: TimePickerState
    val modifier: Modifier
    val colors: TimePickerColors
    val changed: Int

    constructor(
        timePickerState: TimePickerState,
        modifier: Modifier,
        timePickerColors: TimePickerColors,
        changed: Int,
        unused: Int
    ) {
        // The trailing Int is not stored and classId is fixed at 0, so this overload always leads
        // to the TimePicker_mT9BvqQ branch.
        this.classId = 0
        this.state = timePickerState
        this.modifier = modifier
        this.colors = timePickerColors
        this.changed = changed
    }

    constructor(
        modifier: Modifier,
        timePickerColors: TimePickerColors,
        timePickerState: TimePickerState,
        changed: Int
    ) {
        // A fixed 3 matches no named branch and falls through to else, so this overload always
        // restarts TimeInputImpl.
        this.classId = 3
        this.modifier = modifier
        this.colors = timePickerColors
        this.state = timePickerState
        this.changed = changed
    }

    constructor(
        modifier: Modifier,
        timePickerState: TimePickerState,
        timePickerColors: TimePickerColors,
        changed: Int,
        classId: Int
    ) {
        // classId comes from the caller: 1 and 2 pick the period toggles, 0 picks
        // TimePicker_mT9BvqQ, and any other value ends in TimeInputImpl.
        this.classId = classId
        this.modifier = modifier
        this.state = timePickerState
        this.colors = timePickerColors
        this.changed = changed
    }

    override fun invoke(composerObj: Any?, changedObj: Any?): Any? {
        val composer = composerObj as Composer
        when (this.classId) {
            0 -> {
                // Here the flags come from the constant 1 rather than from changed, which is
                // passed on as the ordinary fourth argument.
                val updateChangedFlags = Updater.updateChangedFlags(1)
                TimePickerKt.TimePicker_mT9BvqQ(
                    this.state,
                    this.modifier,
                    this.colors,
                    this.changed,
                    composer,
                    updateChangedFlags
                )
                return Unit
            }
            1 -> {
                // ORing 1 sets the lowest bit, so a stored changed of 6 is passed on as 7; the two
                // branches below derive their flags the same way.
                val updateChangedFlags3 = Updater.updateChangedFlags(this.changed or 1)
                TimePickerKt.VerticalPeriodToggle(
                    updateChangedFlags3,
                    this.colors,
                    this.state,
                    composer,
                    this.modifier
                )
                return Unit
            }
            2 -> {
                val updateChangedFlags4 = Updater.updateChangedFlags(this.changed or 1)
                TimePickerKt.HorizontalPeriodToggle(
                    updateChangedFlags4,
                    this.colors,
                    this.state,
                    composer,
                    this.modifier
                )
                return Unit
            }
            else -> {
                TimePickerKt.TimeInputImpl(
                    Updater.updateChangedFlags(this.changed or 1),
                    this.colors,
                    this.state,
                    composer,
                    this.modifier
                )
                return Unit
            }
        }
    }
}
