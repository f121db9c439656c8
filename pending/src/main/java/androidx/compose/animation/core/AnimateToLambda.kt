/*
 * Packs four unrelated behaviours into one function object and picks one by classId: a frame
 * callback that advances a Transition, a draw block that paints two faint rounded rectangles, a
 * graphics-layer block that applies a pager page transform, and a SharedPreferences editor step
 * that stores a float. The meaning of objArg and floatArg changes with each branch. Callers must
 * therefore pair classId with matching argument types, or a cast fails at invoke time.
 */
package androidx.compose.animation.core

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.reader.novel.ComposePagerTransitionSpec
import eu.kanade.presentation.theme.AuroraColors
import kotlin.math.abs
import kotlin.math.roundToLong

class AnimateToLambda(
    private val objArg: Any?,
    private val floatArg: Float,
    private val classId: Int
) : (Any?) -> Any? {

    constructor(floatArg: Float, colors: AuroraColors) : this(colors, floatArg, 1)

    /**
     * Every branch returns Unit, and any classId other than 0, 1 or 2 falls into the preferences
     * branch.
     */
    override fun invoke(arg: Any?): Any? = when (classId) {
        0 -> {
            // frame callback of Transition.animateTo
            // objArg = Transition instance
            // floatArg = durationScale
            val transition = objArg as Transition<*>
            val frameTimeNanos = arg as Long
            if (!transition.isSeeking) {
                // Long.MIN_VALUE marks a transition that has not yet seen a frame, so the first
                // frame becomes time zero and the state is flagged as running.
                if (transition.startTimeNanos == Long.MIN_VALUE) {
                    transition.startTimeNanos = frameTimeNanos
                    transition.transitionState.isRunning = true
                }
                var playTimeNanos = frameTimeNanos - transition.startTimeNanos
                // Dividing by the duration scale stretches play time: with scale 2, 100 ms elapsed
                // becomes 50 ms. A zero scale skips the division, and onFrame learns of it through
                // its second argument.
                if (floatArg != 0f) {
                    playTimeNanos = (playTimeNanos.toDouble() / floatArg).roundToLong()
                }
                // Only a root transition stores its play time here.
                if (transition.parentTransition == null) {
                    transition._playTimeNanos = playTimeNanos
                }
                transition.onFrame(playTimeNanos, floatArg == 0f)
            }
            Unit
        }
        1 -> {
            // draw lambda
            // objArg = AuroraColors
            // floatArg = corner radius in dp
            val auroraColors = objArg as AuroraColors
            val drawScope = arg as DrawScope
            val cornerPx = drawScope.run { floatArg.dp.toPx() }
            val cornerRadius = CornerRadius(cornerPx, cornerPx)
            val outerOffsetY = drawScope.run { 3.dp.toPx() }
            val innerOffsetY = drawScope.run { 5.dp.toPx() }
            val outerInsetX = drawScope.run { 1.dp.toPx() }

            // This rectangle is inset 1 dp per side and shifted 3 dp down, yet keeps the full
            // height, so it extends 3 dp past the bottom edge.
            drawScope.drawRoundRect(
                color = Color.Black.copy(alpha = 0.035f),
                topLeft = Offset(outerInsetX, outerOffsetY),
                size = Size(drawScope.size.width - outerInsetX * 2, drawScope.size.height),
                cornerRadius = cornerRadius,
            )
            // This accent-tinted layer is inset 3 dp per side and shifted 5 dp down.
            drawScope.drawRoundRect(
                color = auroraColors.accent.copy(alpha = 0.025f),
                topLeft = Offset(drawScope.run { 3.dp.toPx() }, innerOffsetY),
                size = Size(drawScope.size.width - drawScope.run { 3.dp.toPx() } * 2, drawScope.size.height),
                cornerRadius = cornerRadius,
            )

            Unit
        }
        2 -> {
            // graphicsLayer lambda
            // objArg = ComposePagerTransitionSpec
            val spec = objArg as ComposePagerTransitionSpec
            val scope = arg as androidx.compose.ui.graphics.ReusableGraphicsLayerScope
            // Here floatArg is read as a page offset: with hiding on, an offset of -0.7 exceeds
            // 0.5 in magnitude and gives alpha 0.
            scope.alpha = if (spec.hideOffscreenPages && abs(floatArg) > 0.5f) {
                0f
            } else {
                spec.alpha
            }
            val scale = spec.scale
            scope.scaleX = scale
            scope.scaleY = scale
            scope.rotationY = spec.rotationY
            // The spec value is multiplied by the current density before use.
            scope.cameraDistance = spec.cameraDistance * scope.graphicsDensity.density
            scope.transformOrigin = androidx.compose.ui.graphics.TransformOrigin(
                spec.pivotXFraction,
                0.5f,
            )
            // With cancelPagerMotion, the page offset itself becomes the fraction: an offset of
            // 0.3 with a 1000 px width gives a 300 px translation.
            val translationXFraction =
                if (spec.cancelPagerMotion) floatArg else spec.translationXFraction
            scope.translationX = scope.size.width * translationXFraction
            Unit
        }
        else -> {
            // SharedPreferences editor lambda
            // objArg = preference key
            // floatArg = value
            val key = objArg as String
            val editor = arg as android.content.SharedPreferences.Editor
            editor.putFloat(key, floatArg)
            Unit
        }
    }
}
