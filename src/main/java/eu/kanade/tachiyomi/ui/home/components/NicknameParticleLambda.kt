@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.tachiyomi.ui.home.components

import androidx.compose.runtime.State
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Draws up to eight characters orbiting the content on a tilted ellipse, split into a behind pass
 * and an in-front pass.
 */
internal class NicknameParticleLambda(
    val progress: State<Float>,
    val chars: List<Char>,
    val touchDim: Boolean,
    val factionCount: Int,
    val primaryResults: List<TextLayoutResult>,
    val secondaryResults: List<TextLayoutResult>,
) : Function1<LayoutNodeDrawScope, Unit> {
    override fun invoke(scope: LayoutNodeDrawScope) {
        val canvasDrawScope = scope.canvasDrawScope

        // Calculate semi-major axis (horizontal radius) based on text width
        // Add some padding so it doesn't touch the very edge
        var a = (canvasDrawScope.size.width / 2f) + with(scope) { 12.dp.toPx() }

        // Ensure minimum orbit radius
        val minA = with(scope) { 40.dp.toPx() }
        // Example at density 1: a 40px-wide text gives 20 + 12 = 32, which is raised to 40.
        if (a < minA) {
            a = minA
        }

        val particleCount = 8
        // Vertical radius of the orbit
        val b = with(scope) { 12.dp.toPx() }

        val ts = progress.value

        // Only min(chars.size, 8) particles exist, but the angle step always divides the circle by
        // 8, so shorter lists leave gaps. factionCount must be positive (modulo by zero throws)
        // and no larger than chars, primaryResults or secondaryResults.
        val particleList = chars.indices.take(particleCount).map { i ->
            val angle = (i.toFloat() * (2f * PI.toFloat())) / particleCount + ts

            // 3D Projection: position on a perspective-tilted elliptic orbit
            val x = a * cos(angle)
            // Vertical position plus a fixed tilt proportional to x
            val y = sin(0.22f) * x + (b * sin(angle))

            // Z-coordinate: used for Depth of Field (DoF) and Sorting
            val z = sin(angle)

            // Calculate scale and alpha based on Z (Depth)
            // zFactor ranges from 0 (far back) to 1 (front)
            val zFactor = (z + 1f) / 2f
            // Scale character between 0.5x and 1.0x based on Z
            val scale = 0.5f + (zFactor * 0.5f)
            // Fade alpha based on Z (more transparent when in the back)
            val alpha =
                ((0.15f + (zFactor * 0.85f)).coerceIn(
                    0f,
                    1f,
                )) * (if (touchDim) 0.5f else 1f)

            // Characters repeat every factionCount particles.
            ParticleData(
                glyph = chars[i % factionCount],
                x = x,
                y = y,
                z = z,
                scale = scale,
                alpha = alpha,
                index = i,
            )
        }

        // Pass 1: particles behind the text (drawn back-to-front).
        for (data in particleList.filter { it.z < 0f }.sortedBy { it.z }) {
            drawGlyph(
                scope,
                primaryResults[data.index % factionCount],
                secondaryResults[data.index % factionCount],
                (canvasDrawScope.size.width / 2f) + data.x,
                (canvasDrawScope.size.height / 2f) + data.y,
                data.scale,
                data.alpha,
            )
        }
        // Drawing the content between the two passes is what places negative-z particles behind
        // the text and the rest over it.
        scope.drawContent()
        // Pass 2: particles in front of the text, drawn front-to-back.
        for (data in particleList.filter { it.z >= 0f }.sortedByDescending { it.z }) {
            drawGlyph(
                scope,
                primaryResults[data.index % factionCount],
                secondaryResults[data.index % factionCount],
                (canvasDrawScope.size.width / 2f) + data.x,
                (canvasDrawScope.size.height / 2f) + data.y,
                data.scale,
                data.alpha,
            )
        }
    }
}
