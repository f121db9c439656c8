/*
 * Draws two concentric progress rings. Each ring is a faint full-circle track plus a solid arc.
 * The arc starts at 12 o'clock and sweeps clockwise by a progress value read from State at draw
 * time.
 */
package eu.kanade.presentation.more.stats

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

internal class AnimeStatsAuroraContentRingsLambda12(
    private val primaryColor: Color,
    private val secondaryColor: Color,
    private val secondaryProgress: State<Float>,
    private val primaryProgress: State<Float>,
    // Anime, manga and novel stats screens all draw the same rings
    private val variant: Int,
) : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        val stroke = with(drawScope) { 5.dp.toPx() }
        // Both radii come from the smaller side, so the circles stay round in a non-square scope.
        // With minDimension 200px and a 10px stroke, outerRadius is 95 and innerRadius is 100 - 22
        // = 78.
        val outerRadius = drawScope.size.minDimension / 2f - (stroke / 2f)
        val innerRadius = drawScope.size.minDimension / 2f - (1.1f * 2f * stroke)
        // Round caps apply only to the arcs; the tracks use a plain Stroke of the same width.
        val strokeStyle = Stroke(width = stroke, cap = StrokeCap.Round)

        drawScope.drawCircle(
            color = primaryColor.copy(alpha = 0.12f),
            radius = outerRadius,
            style = Stroke(width = stroke),
        )
        // Starting at -90 degrees and sweeping 360 times secondaryProgress, a progress of 0.25
        // gives a quarter arc in primaryColor.
        drawScope.drawArc(
            color = primaryColor,
            startAngle = -90f,
            sweepAngle = 360f * secondaryProgress.value,
            useCenter = false,
            style = strokeStyle,
        )
        drawScope.drawCircle(
            color = secondaryColor.copy(alpha = 0.12f),
            radius = innerRadius,
            style = Stroke(width = stroke),
        )
        // This arc takes its sweep from primaryProgress and its paint from secondaryColor.
        drawScope.drawArc(
            color = secondaryColor,
            startAngle = -90f,
            sweepAngle = 360f * primaryProgress.value,
            useCenter = false,
            style = strokeStyle,
        )
    }
}
