/*
 * Drives an animated nickname effect from one function object: classId picks the formula. Cases 0
 * to 5 take a Density and return an IntOffset, and any other id takes a graphics layer scope and
 * sets its tilt, scale and alpha. Every case reads the shared value in state, and active switches
 * between an amplitude-scaled motion and a gentle idle one. Callers must pass the argument type
 * their classId expects, or the cast fails.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.tachiyomi.ui.home.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

internal class NicknameEffectLambda(
    private val state: State<Float>,
    private val active: Boolean,
    private val amplitude: Float,
    private val classId: Int,
) : (Any?) -> Any? {

    /**
     * This constructor fixes classId at 6, so objects built this way run the layer branch.
     */
    constructor(amplitude: Float, active: Boolean, state: MutableState<Float>) : this(
        state = state,
        active = active,
        amplitude = amplitude,
        classId = 6,
    )

    // Cases 0-5 compute glitch offsets; the default case tilts and fades a graphics layer.
    override fun invoke(p1: Any?): Any {
        return when (classId) {
            // Inactive, the offset loops once per unit of p; e.g. p = 0 gives noise -1.2dp and
            // jitter 0.2dp, which at density 2 round to -2 and 0 px.
            0 -> {
                val density = p1 as Density
                val p = state.value
                val noise = if (active) {
                    (-3.5f - sin(p * 60f) * 5f * amplitude)
                } else {
                    (-1.2f - sin(p * 2f * PI.toFloat()) * 0.4f)
                }
                val jitter = if (active) {
                    (cos(p * 50f) * 2f * amplitude)
                } else {
                    (cos(p * 2f * PI.toFloat()) * 0.2f)
                }
                IntOffset(
                    x = with(density) { noise.dp.roundToPx() },
                    y = with(density) { jitter.dp.roundToPx() },
                )
            }
            // Mirrors case 0: x is shifted right instead of left and jitter is negated, with
            // frequencies 65 and 45.
            1 -> {
                val density = p1 as Density
                val p = state.value
                val noise = if (active) {
                    (sin(p * 65f) * 5f * amplitude + 3.5f)
                } else {
                    (sin(p * 2f * PI.toFloat()) * 0.4f + 1.2f)
                }
                val jitter = if (active) {
                    (-cos(p * 45f) * 2f * amplitude)
                } else {
                    (-cos(p * 2f * PI.toFloat()) * 0.2f)
                }
                IntOffset(
                    x = with(density) { noise.dp.roundToPx() },
                    y = with(density) { jitter.dp.roundToPx() },
                )
            }
            // Inactive, this case returns a zero offset; active, it wobbles around zero with no
            // base shift.
            2 -> {
                val density = p1 as Density
                val p = state.value
                val noise = if (active) {
                    (sin(p * 40f) * 4f * amplitude)
                } else {
                    0f
                }
                val jitter = if (active) {
                    (cos(p * 30f) * 2.5f * amplitude)
                } else {
                    0f
                }
                IntOffset(
                    x = with(density) { noise.dp.roundToPx() },
                    y = with(density) { jitter.dp.roundToPx() },
                )
            }
            // Cases 3, 4 and 5 compute the same formulas as 0, 1 and 2.
            3 -> {
                val density = p1 as Density
                val p = state.value
                val noise = if (active) {
                    (-3.5f - sin(p * 60f) * 5f * amplitude)
                } else {
                    (-1.2f - sin(p * 2f * PI.toFloat()) * 0.4f)
                }
                val jitter = if (active) {
                    (cos(p * 50f) * 2f * amplitude)
                } else {
                    (cos(p * 2f * PI.toFloat()) * 0.2f)
                }
                IntOffset(
                    x = with(density) { noise.dp.roundToPx() },
                    y = with(density) { jitter.dp.roundToPx() },
                )
            }
            4 -> {
                val density = p1 as Density
                val p = state.value
                val noise = if (active) {
                    (sin(p * 65f) * 5f * amplitude + 3.5f)
                } else {
                    (sin(p * 2f * PI.toFloat()) * 0.4f + 1.2f)
                }
                val jitter = if (active) {
                    (-cos(p * 45f) * 2f * amplitude)
                } else {
                    (-cos(p * 2f * PI.toFloat()) * 0.2f)
                }
                IntOffset(
                    x = with(density) { noise.dp.roundToPx() },
                    y = with(density) { jitter.dp.roundToPx() },
                )
            }
            5 -> {
                val density = p1 as Density
                val p = state.value
                val noise = if (active) {
                    (sin(p * 40f) * 4f * amplitude)
                } else {
                    0f
                }
                val jitter = if (active) {
                    (cos(p * 30f) * 2.5f * amplitude)
                } else {
                    0f
                }
                IntOffset(
                    x = with(density) { noise.dp.roundToPx() },
                    y = with(density) { jitter.dp.roundToPx() },
                )
            }
            else -> {
                val layer = p1 as ReusableGraphicsLayerScope
                val alpha2 = 0.58f
                // Zero, negative or NaN amplitude skips the tilt and only sets alpha, 1 when
                // active and 0.58 otherwise.
                if (!(amplitude > 0f)) {
                    layer.alpha = if (active) 1f else alpha2
                } else {
                    // t is the value's distance from amplitude/2 in units of amplitude/1.5,
                    // clamped to [-1, 1]; e.g. amplitude 2 and value 1.5 give t = 0.375.
                    val t = ((state.value - amplitude / 2f) / (amplitude / 1.5f)).coerceIn(-1f, 1f)
                    val tAbs = abs(t)
                    // In that example scale is 0.9775, rotationY 6.75 and rotationZ -1.3125; at
                    // full tilt the layer shrinks by 6%.
                    val scale = 1f - tAbs * 0.06f
                    layer.rotationY = t * 18f
                    layer.rotationZ = -t * 3.5f
                    layer.scaleX = scale
                    layer.scaleY = scale
                    // Camera distance is set as a multiple of the layer's density, so it tracks
                    // pixel density.
                    layer.cameraDistance = 8f * layer.density
                    // Alpha drops by up to 0.2 as the tilt grows; active at t = 0.375 it is 1 -
                    // 0.075 = 0.925.
                    layer.alpha = ((if (active) 1f else alpha2) - (tAbs * 0.2f).coerceIn(0f, 0.2f))
                }
                // This branch returns Unit, as its effect is the layer properties set above.
                Unit
            }
        }
    }
}
