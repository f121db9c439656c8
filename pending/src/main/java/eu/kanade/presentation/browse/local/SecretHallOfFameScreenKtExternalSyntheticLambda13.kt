/*
 * Paints a pulsing eclipse scene into a DrawScope in layers: a vertical background gradient, an
 * additive glow with four thin rings around a central sphere, the dark sphere itself, and then
 * small glowing drops that orbit it. The sphere's center and radius come from
 * secretHallSphereCenter and secretHallSphereRadius for the current size, and every other size is
 * a multiple of that radius. pulse sets how strong the glow is. timeMillis drives the orbit angles
 * and the drop pulsing, so redrawing with a new time animates the scene.
 */
package eu.kanade.presentation.browse.local

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import kotlin.math.cos
import kotlin.math.sin

class SecretHallOfFameScreenKtExternalSyntheticLambda13(
    val palette: SecretHallPalette,
    val pulse: Float,
    val rimDrops: List<RimDropSpec>,
    val timeMillis: Long,
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        // Every ring, disc and drop below is placed relative to this center and sized in multiples
        // of this radius, so the scene scales with the draw area.
        val center = secretHallSphereCenter(drawScope.size)
        val radius = secretHallSphereRadius(drawScope.size)
        val glowColor = palette.eclipseGlowColor
        // No bounds are given, so the gradient spans the whole area from top to bottom:
        // background, then the near-opaque core color in the middle, then background again.
        drawScope.drawRect(
            brush = Brush.verticalGradient(
                listOf(
                    palette.backgroundColor,
                    palette.eclipseCoreColor.copy(alpha = 0.96f),
                    palette.backgroundColor,
                ),
            ),
        )
        // The outer glow grows slightly with the pulse
        val glowRadius = (pulse * 0.04f + 1.24f) * radius
        // With pulse 1 the glow reaches 1.28 radii with an inner alpha of 0.42. With pulse 0 it
        // shrinks to 1.24 radii and the inner stop fades out. BlendMode.Plus adds the glow onto
        // the background.
        drawScope.drawCircle(
            brush = Brush.radialGradient(
                listOf(
                    glowColor.copy(alpha = 0.42f * pulse),
                    glowColor.copy(alpha = 0.1f),
                    Color.Transparent,
                ),
                center = center,
                radius = glowRadius,
            ),
            radius = glowRadius,
            center = center,
            blendMode = BlendMode.Plus,
        )
        // Ring i sits at (1.02 + 0.045i) radii with alpha 0.18 − 0.025i. Ring 0 is at 1.02 with
        // 0.18 and ring 3 at 1.155 with 0.105, so none of these four rings reaches the 0.04 floor.
        for (ring in 0 until 4) {
            val ringIndex = ring.toFloat()
            val ringRadius = (ringIndex * 0.045f + 1.02f) * radius
            val ringAlpha = (0.18f - ringIndex * 0.025f).coerceAtLeast(0.04f)
            drawScope.drawCircle(
                color = glowColor.copy(alpha = ringAlpha * pulse),
                radius = ringRadius,
                center = center,
                style = Stroke(width = radius * 0.022f),
                blendMode = BlendMode.Plus,
            )
        }
        // Drawn after the glow and without additive blending, so this disc hides the glow beneath
        // it. The rings' inner edges lie just beyond the radius and stay visible.
        drawScope.drawCircle(
            brush = Brush.radialGradient(
                listOf(
                    palette.eclipseCoreColor.copy(alpha = 0.92f),
                    palette.backgroundColor.copy(alpha = 0.98f),
                ),
                center = center,
                radius = radius,
            ),
            radius = radius,
            center = center,
        )
        rimDrops.forEachIndexed { index, rimDropSpec ->
            val time = timeMillis.toFloat()
            // cos and sin take radians, so angularSpeed is in radians per millisecond and
            // baseAngle sets where each drop starts on its orbit.
            val angle = rimDropSpec.angularSpeed * time + rimDropSpec.baseAngle
            val orbitRadius = radius * rimDropSpec.orbitRadiusFactor
            val position = Offset(cos(angle) * orbitRadius + center.x, sin(angle) * orbitRadius + center.y)
            val dropRadius = radius * rimDropSpec.sizeFactor
            // Each drop swells between 0.97 and 1.13 of its base size, with a period of about 2π
            // seconds. Adding the index shifts each drop's phase so the drops do not swell
            // together.
            val pulsedRadius = (sin(time / 1000.0f + index) * 0.08f + 1.05f) * dropRadius
            val haloRadius = pulsedRadius * 2.2f
            // The faint halo, at 2.2 times the drop size, is drawn first, and the brighter drop is
            // drawn over it.
            drawScope.drawCircle(
                brush = Brush.radialGradient(
                    listOf(glowColor.copy(alpha = 0.22f), Color.Transparent),
                    center = position,
                    radius = haloRadius,
                ),
                radius = haloRadius,
                center = position,
                blendMode = BlendMode.Plus,
            )
            drawScope.drawCircle(
                color = glowColor.copy(alpha = 0.5f),
                radius = pulsedRadius,
                center = position,
                blendMode = BlendMode.Plus,
            )
        }
    }
}
