/*
 * Runs one of six small callbacks chosen by classId, each reading its state from captured. Ids 0
 * and 3 forward to a captured function, id 2 fades and slides a graphics layer, id 4 paints two
 * faint pill-shaped fills, id 1 builds an object from a Navigator, and any other id stores a
 * measured width.
 */
package eu.kanade.presentation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.theme.AuroraColors

internal class AppBarKtExternalSyntheticLambda27(
    private val captured: Any?,
    private val classId: Int,
) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (classId) {
            0 -> {
                val function = captured as () -> Unit
                function()
                return Unit
            }
            1 -> {
                val navigator = captured as Navigator
                // This is the only branch that hands its result back to the caller instead of
                // Unit, and it ignores arg.
                return `AdaptiveSheetKt$NavigatorAdaptiveSheet$lambda$1$1$0$$inlined$onDispose$1`(navigator)
            }
            2 -> {
                val animatable = captured as Animatable<*, *>
                val scope = arg as ReusableGraphicsLayerScope
                // With an animated value of 0.25 the layer gets alpha 0.25 and translationY (1 -
                // 0.25) * 16 = 12 px. It therefore rises into place as the value reaches 1.
                scope.alpha = (animatable.value as Number).toFloat()
                scope.translationY = (1.0f - (animatable.value as Number).toFloat()) * 16.0f
                return Unit
            }
            3 -> {
                val function = captured as (String) -> Unit
                val s = arg as String
                function(s)
                return Unit
            }
            4 -> {
                val colors = captured as AuroraColors
                val scope = arg as DrawScope
                with(scope) {
                    // Using half the height as the radius rounds both ends fully. Each rect keeps
                    // the full height but starts 3 or 5 dp down, so it overruns the bottom edge.
                    // Each also narrows by twice its inset to stay centred: at 1 px per dp, a
                    // width of 100 gives 98 px from x = 1 and 94 px from x = 3.
                    val radius = size.height / 2.0f
                    val cornerRadius = CornerRadius(radius, radius)
                    val outerTop = 3.0f.dp.toPx()
                    val innerTop = 5.0f.dp.toPx()
                    val outerInset = 1.0f.dp.toPx()
                    val innerInset = 3.0f.dp.toPx()
                    drawRoundRect(
                        color = Color.Black.copy(alpha = 0.035f),
                        topLeft = Offset(outerInset, outerTop),
                        size = Size(size.width - outerInset * 2.0f, size.height),
                        cornerRadius = cornerRadius,
                    )
                    drawRoundRect(
                        color = colors.accent.copy(alpha = 0.025f),
                        topLeft = Offset(innerInset, innerTop),
                        size = Size(size.width - innerInset * 2.0f, size.height),
                        cornerRadius = cornerRadius,
                    )
                }
                return Unit
            }
            else -> {
                // Any classId above 4 lands here, and the height of the measured size is
                // discarded.
                val state = captured as MutableIntState
                val size = arg as IntSize
                state.intValue = size.width
                return Unit
            }
        }
    }
}
