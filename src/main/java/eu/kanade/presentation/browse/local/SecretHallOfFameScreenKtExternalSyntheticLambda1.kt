/*
 * Serves as one callable for two jobs, chosen by kind: setting an accessibility content
 * description on a semantics receiver, or drawing a glowing X into a DrawScope in a palette color.
 * Both captured and target are untyped, so each branch casts them to the types it needs.
 */
package eu.kanade.presentation.browse.local

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

// Kinds 0 to 2 set a content description; any other kind draws a glowing cross mark.
class SecretHallOfFameScreenKtExternalSyntheticLambda1(
    val captured: Any,
    val kind: Int,
) : (Any) -> Unit {

    /**
     * The caller must pair kind with matching values. Kinds 0 to 2 need a String and a
     * SemanticsPropertyReceiver, and any other kind needs a SecretHallPalette and a DrawScope. A
     * mismatch fails at the cast with a ClassCastException.
     */
    override fun invoke(target: Any) {
        // Kinds 0, 1 and 2 run identical code, so the result depends only on whether kind is one
        // of those three.
        when (kind) {
            0 -> {
                val contentDescription = captured as String
                val semantics = target as SemanticsPropertyReceiver
                semantics.contentDescription = contentDescription
            }
            1 -> {
                val contentDescription = captured as String
                val semantics = target as SemanticsPropertyReceiver
                semantics.contentDescription = contentDescription
            }
            2 -> {
                val contentDescription = captured as String
                val semantics = target as SemanticsPropertyReceiver
                semantics.contentDescription = contentDescription
            }
            else -> {
                val palette = captured as SecretHallPalette
                val drawBehind = target as DrawScope
                // The radial gradient is given no center, so Compose centers it on the draw area.
                // Its radius is half the shorter side, so the glow fills a circle that touches the
                // nearer edges.
                drawBehind.drawCircle(
                    brush = Brush.radialGradient(
                        listOf(palette.eclipseGlowColor.copy(alpha = 0.18f), Color.Transparent),
                        radius = drawBehind.size.minDimension * 0.5f,
                    ),
                    radius = drawBehind.size.minDimension * 0.5f,
                    center = drawBehind.center,
                    blendMode = BlendMode.Plus,
                )
                // Each stroke runs between 32% and 68% of each side. On a 100×100 area this one
                // goes from (32,32) to (68,68), with width 5 and rounded ends.
                drawBehind.drawLine(
                    color = palette.eclipseGlowColor,
                    start = Offset(drawBehind.size.width * 0.32f, drawBehind.size.height * 0.32f),
                    end = Offset(drawBehind.size.width * 0.68f, drawBehind.size.height * 0.68f),
                    strokeWidth = drawBehind.size.minDimension * 0.05f,
                    cap = StrokeCap.Round,
                )
                // Mirrors the first stroke across the vertical center line, running from upper
                // right to lower left to complete the X.
                drawBehind.drawLine(
                    color = palette.eclipseGlowColor,
                    start = Offset(drawBehind.size.width * 0.68f, drawBehind.size.height * 0.32f),
                    end = Offset(drawBehind.size.width * 0.32f, drawBehind.size.height * 0.68f),
                    strokeWidth = drawBehind.size.minDimension * 0.05f,
                    cap = StrokeCap.Round,
                )
            }
        }
    }
}
