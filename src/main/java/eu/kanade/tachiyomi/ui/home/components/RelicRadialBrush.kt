/*
 * Paints a faint radial glow centred on the drawn area that fades from one tint to transparent;
 * pulseState scales its opacity, up to 0.12 at a pulse of 1, and is read when createShader builds
 * the shader.
 */
package eu.kanade.tachiyomi.ui.home.components

import android.graphics.Shader
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RadialGradientShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

internal class RelicRadialBrush(
    private val density: Density,
    private val pulseState: State<Float>,
) : ShaderBrush() {

    override fun createShader(size: Size): Shader {
        val cx = size.width / 2f
        val cy = size.height / 2f
        val center = Offset(cx, cy)
        // The core radius is half the shorter side less 0.75dp, and the aura is 1.5 times that;
        // e.g. 48x40 px at density 2 gives 20 - 1.5 = 18.5 and 27.75 px.
        val coreR = size.minDimension / 2f - with(density) { 0.75f.dp.toPx() }
        val auraR = coreR * 1.5f
        return RadialGradientShader(
            center = center,
            radius = auraR,
            colors = listOf(
                Color(0xFF9C7CFF).copy(alpha = pulseState.value * 0.12f),
                Color.Transparent,
            ),
        )
    }
}
