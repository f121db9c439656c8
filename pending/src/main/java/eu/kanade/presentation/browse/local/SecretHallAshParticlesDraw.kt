/*
 * Draws a looping field of drifting ash motes for one animation frame, given as a millisecond
 * timestamp. Each particle's spec gives its start position, rise speed, drift, size and opacity.
 * Elapsed seconds feed sine waves that wrap positions into the unit square and vary size and
 * brightness. Each mote is a faint halo with a solid dot drawn over it.
 */
package eu.kanade.presentation.browse.local

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.math.sin

class SecretHallAshParticlesDraw(
    private val timeMillis: Long,
    private val particles: List<AshParticleSpec>,
    private val palette: SecretHallPalette,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val ashColor = palette.ashColor

        particles.forEachIndexed { index, particle ->
            val time = timeMillis / 1_000f
            // Rising progress cycles through 0 to 1, and phaseOffset staggers the particles so
            // they do not move in step.
            val verticalProgress = (time * particle.speed + particle.phaseOffset) % 1f
            val driftProgress = sin(time * 0.18f + particle.phaseOffset)
            // Wrap the normalized position back into [0, 1) so particles loop across the canvas.
            val x = ((particle.normalizedX + driftProgress * particle.driftX) % 1f)
                .let { if (it < 0f) it + 1f else it }
            // Subtracting progress moves the mote upward and off the top, then it reappears at the
            // bottom: normalizedY 0.3 gives 0.8 at progress 0.5 and 0.4 at progress 0.9.
            val y = ((particle.normalizedY + 1f - verticalProgress) % 1f)
                .let { if (it < 0f) it + 1f else it }
            val baseRadius = minOf(scope.size.width, scope.size.height) * particle.radiusFactor
            // The index offsets the phase so neighbouring motes pulse out of sync, keeping the
            // radius between 0.82 and 1.18 times the base.
            val pulse = sin(index.toFloat() + time) * 0.18f + 1f
            val radius = pulse * baseRadius
            // The sine factor ranges from 0.4 to 1.0 before scaling by the particle's own alpha.
            val alpha = (sin(time * 0.7f + particle.phaseOffset) * 0.3f + 0.7f) * particle.alpha
            val glowColor = ashColor.copy(
                alpha = alpha.coerceIn(0.02f, 0.18f),
            )

            // The halo is 2.8 times the core radius and its alpha is capped at 0.18, so it stays
            // fainter than the core, which may reach 0.4.
            scope.drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(
                        glowColor,
                        Color.Transparent,
                    ),
                    radius = radius * 2.8f,
                ),
                radius = radius * 2.8f,
                center = Offset(scope.size.width * x, scope.size.height * y),
            )
            scope.drawCircle(
                color = ashColor.copy(alpha = alpha.coerceIn(0.04f, 0.4f)),
                radius = radius,
                center = Offset(scope.size.width * x, scope.size.height * y),
            )
        }
    }
}
