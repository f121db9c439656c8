/*
 * Configures a graphics layer or paints a backdrop from one animated float, chosen by key. Keys 0
 * and 1 cast the argument to ReusableGraphicsLayerScope and set its scale and alpha; any other key
 * casts it to DrawScope and draws two full-size gradients. layer.value is read on every call, so
 * each result follows the state's current value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.presentation.components

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.math.abs

class GlitchStackLambda6(
    val key: Int,
    val layer: State<Float>,
) : Function1<Any?, Any> {
    override fun invoke(o: Any?): Any {
        when (key) {
            0 -> {
                val scope = o as ReusableGraphicsLayerScope
                // Opens horizontally first, then vertically.
                val zoomIn = (layer.value / 0.4f).coerceIn(0f, 1f)
                val zoomOut = ((layer.value - 0.4f) / 0.6f).coerceIn(0f, 1f)
                // At 0.2, scaleX is 0.51 and scaleY stays at its 0.02 floor; at 0.7, scaleX is 1
                // and scaleY is 0.51.
                scope.scaleX = zoomIn * 0.98f + 0.02f
                scope.scaleY = zoomOut * 0.98f + 0.02f
                scope.alpha = layer.value
            }
            1 -> {
                val scope = o as ReusableGraphicsLayerScope
                // Whole-screen vertical squish, then horizontal collapse and fade
                val squish = layer.value
                // At zero or below, the scope is left untouched.
                if (squish <= 0f) return Unit
                val vScale = 1f - (squish / 0.65f).coerceIn(0f, 1f)
                val hScale = 1f - ((squish - 0.65f) / 0.35f).coerceIn(0f, 1f)
                scope.scaleY = vScale * 0.992f + 0.008f
                scope.scaleX = if (squish < 0.65f) 1f else hScale * 0.992f + 0.008f
                // At 0.95, scaleY sits at its 0.008 floor, scaleX is about 0.15 and alpha is 0.5.
                scope.alpha = 1f - ((squish - 0.9f) / 0.1f).coerceIn(0f, 1f)
            }
            else -> {
                val scope = o as DrawScope
                val gradient = Brush.verticalGradient(
                    0f to Color(0xFF060009).copy(alpha = 0.3f),
                    0.42f to Color(0xFF060009).copy(alpha = 0.55f),
                    1f to Color(0xFF060009).copy(alpha = 0.86f),
                )
                scope.drawRect(gradient, size = scope.size)
                val line = Brush.radialGradient(
                    colors = listOf(Color.Transparent, Color(0xFFFF0038).copy(alpha = layer.value * 0.42f)),
                    center = scope.center,
                    radius = maxOf(abs(scope.size.width), abs(scope.size.height)) * 0.7f,
                )
                // This is drawn after the darkening gradient, so the radial tint, clear at the
                // centre and stronger as layer grows, sits on top.
                scope.drawRect(line, size = scope.size)
            }
        }
        return Unit
    }
}
