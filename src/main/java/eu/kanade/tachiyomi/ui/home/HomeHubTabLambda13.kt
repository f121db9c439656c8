package eu.kanade.tachiyomi.ui.home

import androidx.compose.runtime.MutableIntState
import kotlin.math.roundToInt

// Slider callback: rounds the value and clamps it to the range of the selected setting.
class HomeHubTabLambda13(
    val styleState: MutableIntState,
    val adaptedInstance: Int,
) : Function1<Float, Unit> {

    override fun invoke(f: Float) {
        // The variant picks the clamp range: 0 gives 14..36, 1 gives 1..8, 2 gives 10..26, and any
        // other gives 10..100. For example, 40.6 in variant 0 rounds to 41 and is clamped to 36.
        when (adaptedInstance) {
            0 -> {
                styleState.intValue = f.roundToInt().coerceIn(14, 36)
            }
            1 -> {
                styleState.intValue = f.roundToInt().coerceIn(1, 8)
            }
            2 -> {
                styleState.intValue = f.roundToInt().coerceIn(10, 26)
            }
            else -> {
                styleState.intValue = f.roundToInt().coerceIn(10, 100)
            }
        }
    }
}
