/*
 * Wraps a shatter-hole overlay in a draw callback that shakes the canvas. Each draw gets a quake
 * offset from the shared progress state and amount, translates by it, and draws the overlay with
 * that progress, the animatable's current value, the hole data and the bitmap shader.
 */
package eu.kanade.presentation.components

import android.graphics.BitmapShader
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate

private class ShatterHoleDraw(
    private val state: MutableState<Float>,
    private val amount: Float,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val data: ShatterHoleData,
    private val shader: BitmapShader,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // The state is read inside the draw callback, so each change redraws with a fresh offset.
        val quake = quakeOffset(state.value, amount)
        with(drawScope) {
            translate(quake.x, quake.y) {
                // The translation covers only this block, so later drawing in the scope is not
                // shifted.
                drawShatterHoleOverlay(state.value, animatable.value, data, shader)
            }
        }
    }
}
