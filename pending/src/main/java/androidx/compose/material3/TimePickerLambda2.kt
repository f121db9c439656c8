/*
 * When invoked, builds a value from two stored integers; classId chooses between a time picker
 * state, a lazy list state, or their ratio as a Float.
 */
package androidx.compose.material3

import androidx.compose.foundation.lazy.LazyListState

// classId selects what is built from the two stored integers.
class TimePickerLambda2 : Function0<Any?> {
    val classId: Int
    val initialHour: Int
    val initialMinute: Int

    constructor(initialHour: Int, initialMinute: Int, classId: Int) {
        this.classId = classId
        this.initialHour = initialHour
        this.initialMinute = initialMinute
    }

    override fun invoke(): Any? {
        when (this.classId) {
            0 -> {
                val timePickerStateImpl = TimePickerStateImpl(
                    this.initialHour,
                    this.initialMinute,
                    true
                )
                return timePickerStateImpl
            }
            1 -> {
                // LazyListState takes the first visible item index and its scroll offset, so here
                // initialHour is the starting index and initialMinute the offset.
                val lazyListState = LazyListState(this.initialHour, this.initialMinute)
                return lazyListState
            }
            else -> {
                // This is float division, so 3 and 4 give 0.75. A zero initialMinute gives
                // Infinity, or NaN when both are zero, instead of throwing.
                val f = this.initialHour.toFloat()
                val f2 = this.initialMinute.toFloat()
                return f / f2
            }
        }
    }
}
