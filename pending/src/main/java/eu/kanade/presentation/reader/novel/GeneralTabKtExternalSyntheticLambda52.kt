/*
 * Runs one of several single-argument actions chosen by the integer given at construction, each
 * using one captured value. The actions fill a number into a text template, paint stacked radial
 * gradients, record a measured height, build a reader override and update an int state. The
 * captured value and the argument must have the types their branch casts to, or the call throws
 * `ClassCastException`.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntSize
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelAutoScrollChapterEndBehavior
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderOverride
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.roundToInt

class GeneralTabKtExternalSyntheticLambda52(
    private val captured: Any?,
    private val classId: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? =
        when (classId) {
            // The float is rounded before it is substituted, so "Size %d" with 12.6 gives "Size
            // 13". Both the positional and the plain placeholder are replaced.
            0 -> {
                val string = captured as String
                val float = value as Float
                string
                    .replace("%1\$d", float.roundToInt().toString())
                    .replace("%d", float.roundToInt().toString())
            }

            1 -> {
                // The list cast is unchecked, so an element of the wrong type fails only when it
                // is read.
                val layers = captured as List<ReaderAtmosphereRadialLayer>
                val drawScope = value as DrawScope
                // Each layer covers the whole draw area, and layers are painted in list order, so
                // later layers sit on top of earlier ones.
                for (layer in layers) {
                    val size = drawScope.size
                    val center = Offset(
                        size.width * layer.centerXFraction,
                        size.height * layer.centerYFraction,
                    )
                    // The gradient reaches the corner farthest from its center
                    val topLeft = hypot(center.x, center.y)
                    val topRight = hypot(size.width - center.x, center.y)
                    val bottomLeft = hypot(center.x, size.height - center.y)
                    val bottomRight = hypot(size.width - center.x, size.height - center.y)
                    // For a 100×50 area centered at (25, 25), the four corner distances are about
                    // 35.4, 79.1, 35.4 and 79.1, which gives a radius of about 79.1.
                    val radius = max(max(topLeft, topRight), max(bottomLeft, bottomRight))
                    drawScope.drawRect(
                        brush = Brush.radialGradient(
                            *layer.colorStops.toTypedArray(),
                            center = center,
                            radius = radius,
                        ),
                    )
                }
                Unit
            }

            2 -> {
                val floatState = captured as MutableFloatState
                // Only the height of the measured size is kept, as a float in pixels; the width is
                // ignored.
                floatState.floatValue = (value as IntSize).height.toFloat()
                Unit
            }

            // The branch returns whatever the helper builds from the captured behavior and the
            // incoming override.
            3 -> withAutoScrollChapterEndBehavior(
                captured as NovelAutoScrollChapterEndBehavior,
                value as NovelReaderOverride,
            )

            else -> updateIntState(captured as MutableIntState, value as Int)
        }
}
