/*
 * Composes the name label inside a BoxWithConstraints. It converts the box size to pixels, finds
 * the sphere's center and radius, picks the largest listed font that fits a box scaled from that
 * radius, and centers the uppercased text on the sphere. It also builds at least one seeded ash
 * spec and hands all of it to SecretHallOfFameScreenKtExternalSyntheticLambda23, which a Canvas
 * runs on an offscreen layer. Each derived value is remembered on its own inputs, so a change of
 * phase or progress rebuilds only the draw lambda and never measures the text again.
 */
package eu.kanade.presentation.browse.local

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.sp
import java.util.Locale
import kotlin.random.Random

internal class SecretHallOfFameScreenKtExternalSyntheticLambda6(
    private val density: Density,
    private val text: String,
    private val family: FontFamily,
    private val measurer: TextMeasurer,
    private val count: Int,
    private val phase: SecretHallNamePhase,
    private val progress: Float,
    private val palette: SecretHallPalette,
) : @Composable BoxWithConstraintsScope.() -> Unit {
    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
        val size = remember(scope.maxWidth, scope.maxHeight, density) {
            with(density) { Size(scope.maxWidth.toPx(), scope.maxHeight.toPx()) }
        }
        val center = remember(size) { secretHallSphereCenter(size) }
        val radius = remember(size) { secretHallSphereRadius(size) }
        // Locale.ROOT keeps the uppercasing, and so the measured glyphs, independent of the device
        // language.
        val styleState = remember(text) { text.uppercase(Locale.ROOT) }

        // First candidate whose measured name fits the bounds, else the smallest one
        val candidate: SecretHallNameStyleCandidate = remember(styleState, radius, family, measurer) {
            // The width limit is 1.3 × radius and the height limit is 0.44 × radius; for example,
            // a radius of 200 px gives a 260 × 88 px box.
            val bounds = SecretHallNameBounds(1.3f * radius, radius * 0.44f)
            val candidates = buildList {
                // Sizes 34, 32 … 22 sp with 1.1 sp spacing are tried first, then the fallbacks
                // shrink size and spacing together down to 12 sp with no spacing.
                for (fontSize in 34 downTo 22 step 2) {
                    add(SecretHallNameStyleCandidate(fontSize, 1.1f))
                }
                add(SecretHallNameStyleCandidate(20, 0.8f))
                add(SecretHallNameStyleCandidate(18, 0.6f))
                add(SecretHallNameStyleCandidate(16, 0.4f))
                add(SecretHallNameStyleCandidate(14, 0.2f))
                add(SecretHallNameStyleCandidate(12, 0.0f))
            }
            candidates.firstOrNull { option ->
                val measured = measurer.measure(
                    styleState,
                    TextStyle(
                        fontSize = option.fontSizeSp.sp,
                        fontWeight = FontWeight.Black,
                        fontFamily = family,
                        letterSpacing = option.letterSpacingSp.sp,
                    ),
                ).size
                // Both dimensions must fit, and the first passing candidate wins, so list order
                // sets the priority.
                measured.width <= bounds.maxWidthPx && measured.height <= bounds.maxHeightPx
            } ?: candidates.last()
        }
        // The text is measured again with the chosen style, so the drawn layout is exactly the one
        // whose size passed the bounds check.
        val layoutResult = remember(styleState, candidate, family, measurer) {
            measurer.measure(
                styleState,
                TextStyle(
                    fontSize = candidate.fontSizeSp.sp,
                    fontWeight = FontWeight.Black,
                    fontFamily = family,
                    letterSpacing = candidate.letterSpacingSp.sp,
                ),
            )
        }
        // Shifting by half the measured size puts the middle of the text box on the sphere center.
        val topLeft = remember(layoutResult, center) {
            Offset(
                x = center.x - (layoutResult.size.width / 2f),
                y = center.y - (layoutResult.size.height / 2f)
            )
        }
        val ashSpecs = remember(styleState, count) {
            // A zero or negative count still yields one spec.
            val specsCount = if (count >= 1) count else 1
            List(specsCount) { index ->
                val seed = index * 97 + styleState.hashCode()
                val random = Random(seed)
                // The sign alternates, -1 for even indexes and 1 for odd ones; the other values
                // fall in [0.20, 0.62), (-82, -10], [1.4, 4.6) and [0.22, 0.54).
                SecretHallNameAshSpec(
                    if (index % 2 == 0) -1f else 1f,
                    random.nextFloat() * 0.42f + 0.20f,
                    -10f - random.nextFloat() * 72f,
                    random.nextFloat() * 3.2f + 1.4f,
                    random.nextFloat() * 0.32f + 0.22f,
                )
            }
        }
        val blendMode = remember { BlendMode.Overlay }

        // Offscreen compositing makes any blend mode used while drawing combine only with this
        // layer's own pixels, not with what lies behind the Canvas.
        val graphicsLayer = Modifier.fillMaxSize().graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
        // This lambda is rebuilt for every new phase or progress value, while the text layout and
        // ash specs are reused.
        val canvasDraw = remember(text, phase, progress, layoutResult, palette, topLeft, center, ashSpecs) {
            SecretHallOfFameScreenKtExternalSyntheticLambda23(
                text, phase, progress, blendMode, layoutResult, palette, topLeft, center, ashSpecs
            )
        }
        Canvas(modifier = graphicsLayer, onDraw = canvasDraw)
    }
}
