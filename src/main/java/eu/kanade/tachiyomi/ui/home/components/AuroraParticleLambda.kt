/*
 * Draw callback that paints the node's content and then rising particles over it, each a tinted
 * halo under a white dot; the shared scroll value moves and sways every particle, and active
 * lowers their opacity.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.tachiyomi.ui.home.components

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.theme.AuroraColors
import kotlin.math.PI
import kotlin.math.sin

internal class AuroraParticleLambda(
    private val state: State<Float>,
    private val particles: List<AuroraParticle>,
    private val active: Boolean,
    private val colors: AuroraColors,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        val drawScope = p1 as ContentDrawScope
        val cds = drawScope
        val width = drawScope.size.width
        val height = drawScope.size.height
        drawScope.drawContent()
        // topPadding is minus 20dp, so range is height plus 20dp and particles rise just past the
        // top edge before wrapping.
        val topPadding = -with(drawScope) { 20.dp.toPx() }
        val range = height - topPadding
        val scrollOffset = state.value
        particles.forEach { particle ->
            val particleY = height - ((particle.yFraction * range + particle.cycles * scrollOffset * range) % range)
            val driftX = width * particle.xFraction
            val sway = sin(scrollOffset * 2f * PI.toFloat() + particle.phase) * with(cds) { 6.dp.toPx() }
            // Opacity fades toward the top; in that example (-5 + 40) / 140 = 0.25, times 0.7 when
            // inactive.
            val alpha = (((particleY - topPadding) / range).coerceIn(0f, 1f) * if (active) 0.4f else 0.7f)
            cds.drawCircle(
                color = colors.accent.copy(alpha = alpha * 0.4f),
                radius = with(cds) { (particle.size * 1.8f).dp.toPx() },
                center = Offset(driftX + sway, particleY),
            )
            cds.drawCircle(
                color = Color.White.copy(alpha = alpha),
                radius = with(cds) { particle.size.dp.toPx() },
                center = Offset(driftX + sway, particleY),
            )
        }
    }
}
