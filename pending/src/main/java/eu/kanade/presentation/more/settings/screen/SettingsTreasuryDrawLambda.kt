/*
 * Holds one of two drawing behaviours, chosen by which public constructor built it and recorded in
 * classId. The pulse form paints a ring and a top tick straight into a DrawScope. The visible form
 * receives a CacheDrawScope, builds a tinted handle image once, and returns a draw block that
 * paints the content and then, when visible() holds, the handle, flipped if mirrored. Both forms
 * store their extra input in target and cast it back in invoke.
 */
package eu.kanade.presentation.more.settings.screen

import _COROUTINE.createHandleImage
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.runtime.State
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.unit.dp

/**
 * classId selects the branch in invoke, and target is typed Any so that both the pulse state and
 * the visibility callback fit. flag means animated in form 0 and mirrored in form 1.
 */
class SettingsTreasuryDrawLambda private constructor(
    private val classId: Int,
    private val flag: Boolean,
    private val color: Color,
    private val target: Any,
) : Function1<Any?, Any> {

    /**
     * Form 0. The transition state is stored as target and later read through the State<Float>
     * interface.
     */
    constructor(
        animated: Boolean,
        color: Color,
        pulse: InfiniteTransition.TransitionAnimationState<Float, AnimationVector1D>,
    ) : this(0, animated, color, pulse)

    /**
     * Form 1. invoke must then receive a CacheDrawScope, or the cast fails.
     */
    constructor(color: Color, visible: () -> Boolean, mirrored: Boolean) : this(1, mirrored, color, visible)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any {
        when (classId) {
            0 -> {
                val pulse = target as State<Float>
                val drawScope = input as DrawScope
                // Without animation the pulse is never read, so this draw does not follow the
                // transition and uses a fixed alpha of 1.
                val alpha = if (flag) pulse.value else 1f
                with(drawScope) {
                    // Example: on a 100×80 canvas with pulse 0.5 and animation on, the ring has
                    // radius 36.8 and alpha 0.12. copy replaces the colour's own alpha rather than
                    // multiplying it.
                    drawCircle(
                        color = color.copy(alpha = 0.24f * alpha),
                        radius = size.minDimension * 0.46f,
                        style = Stroke(width = 1.6.dp.toPx()),
                    )
                    // A vertical tick at the horizontal centre, from the top edge down to 20% of
                    // the height (0 to 16 on an 80-high canvas), at alpha 0.6 × pulse.
                    drawLine(
                        color = color.copy(alpha = alpha * 0.6f),
                        start = Offset(size.width * 0.5f, 0f),
                        end = Offset(size.width * 0.5f, size.height * 0.2f),
                        strokeWidth = 2.dp.toPx(),
                    )
                }
                return Unit
            }
            else -> {
                val visible = target as () -> Boolean
                val cacheScope = input as CacheDrawScope
                // The image is built in the cache block, from half the cached width, so it is
                // reused across draws until the cache is rebuilt.
                val handleImage = cacheScope.createHandleImage(cacheScope.size.width / 2f)
                // SrcIn keeps the image's alpha and fills its opaque pixels with the given colour.
                val filter = BlendModeColorFilter(color, BlendMode.SrcIn)
                return cacheScope.onDrawWithContent {
                    drawContent()
                    // visible() is evaluated inside the draw block on every draw, not when the
                    // cache is built.
                    if (visible()) {
                        // Scaling x by -1 about the default centre pivot flips the image
                        // horizontally within the same bounds.
                        if (flag) {
                            // Mirrored handle
                            scale(scaleX = -1f, scaleY = 1f) {
                                drawImage(handleImage, colorFilter = filter)
                            }
                        } else {
                            drawImage(handleImage, colorFilter = filter)
                        }
                    }
                }
            }
        }
    }
}
