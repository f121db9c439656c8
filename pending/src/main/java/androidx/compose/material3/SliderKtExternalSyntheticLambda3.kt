/*
 * Serves three callbacks on one SliderState, chosen by $r8$classId. Id 0 records the measured
 * thumb size. Id 1 clamps a requested value to the range, snaps it to the nearest step and reports
 * it. Any other id dispatches a zero delta and then runs gestureEndAction.
 */
package androidx.compose.material3

import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.ui.unit.IntSize
import androidx.core.math.MathUtils
import kotlin.math.abs

class `SliderKt$$ExternalSyntheticLambda3`(state: SliderState, id: Int) : Function1<Any?, Any?> {
    @JvmField val `$r8$classId`: Int = id
    @JvmField val `f$0`: SliderState = state

    override fun invoke(arg: Any?): Any? {
        val state = `f$0`
        return when (`$r8$classId`) {
            0 -> {
                val size = arg as IntSize
                // IntSize packs the width in the high 32 bits and the height in the low 32 bits; a
                // packedValue of (40 shl 32) or 24 gives width 40 and height 24.
                val width = (size.packedValue shr 32).toInt()
                state.`thumbWidth$delegate`.intValue = width
                val height = (size.packedValue and 0xffffffffL).toInt()
                state.`thumbHeight$delegate`.intValue = height
                Unit
            }
            1 -> {
                val valueState: ParcelableSnapshotMutableFloatState = state.`valueState$delegate`
                val newValue = arg as Float
                val valueRange = state.valueRange
                var snapped = newValue.coerceIn(
                    (valueRange.start as Number).toFloat(),
                    (valueRange.endInclusive as Number).toFloat(),
                )
                val steps = state.steps
                var valueChanged = false
                if (steps > 0) {
                    // The ticks run from 0 to tickCount inclusive, which gives steps + 2 values.
                    // With range 0..10 and steps 4, tickCount is 5 and the ticks are 0, 2, 4, 6, 8
                    // and 10, so 4.9 snaps to 4.
                    val tickCount = steps + 1
                    if (tickCount >= 0) {
                        // Snaps the value to the closest step tick.
                        var minDistance = Float.MAX_VALUE
                        var closest = snapped
                        var tick = 0
                        while (true) {
                            val tickValue = MathUtils.lerp(
                                (valueRange.start as Number).toFloat(),
                                (valueRange.endInclusive as Number).toFloat(),
                                tick.toFloat() / tickCount,
                            )
                            val distance = tickValue - snapped
                            // The <= comparison lets a later tick win a tie, so in that example 5,
                            // which is equally far from 4 and 6, snaps to 6.
                            if (abs(distance) <= minDistance) {
                                minDistance = abs(distance)
                                closest = tickValue
                            }
                            if (tick == tickCount) {
                                snapped = closest
                                break
                            }
                            tick++
                        }
                    }
                }
                // Nothing is reported when the snapped value equals the current one. Otherwise the
                // value goes to onValueChange when one is set, or is written to state.value
                // directly; onValueChangeFinished then runs, and the branch returns true.
                if (snapped != valueState.floatValue) {
                    if (snapped != valueState.floatValue) {
                        val onValueChange = state.onValueChange
                        if (onValueChange != null) {
                            onValueChange.invoke(snapped)
                        } else {
                            state.value = snapped
                        }
                    }
                    val onValueChangeFinished = state.onValueChangeFinished
                    if (onValueChangeFinished != null) {
                        onValueChangeFinished.invoke()
                    }
                    valueChanged = true
                }
                valueChanged
            }
            else -> {
                state.dispatchRawDelta(0.0f)
                state.gestureEndAction.invoke()
                Unit
            }
        }
    }
}
