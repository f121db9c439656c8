/*
 * Supplies a radial gradient brush whose radius is 40% of the shorter side, sized to each draw
 * area.
 */
package eu.kanade.presentation.more.settings.screen

import android.graphics.Shader
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RadialGradientShader
import androidx.compose.ui.graphics.ShaderBrush

/** 寶珠：光心偏左上的放射漸層 */
private class TreasurySphereBrush(
    private val sphereColors: List<Color>,
) : ShaderBrush() {
    override fun createShader(size: Size): Shader {
        val radius = size.minDimension * 0.4f
        // For a 100×100 area, the light sits at (40, 40) with a radius of 40.
        val center = Offset(size.width * 0.4f, size.height * 0.4f)
        return RadialGradientShader(
            center = center,
            radius = radius,
            colors = sphereColors,
        )
    }
}
