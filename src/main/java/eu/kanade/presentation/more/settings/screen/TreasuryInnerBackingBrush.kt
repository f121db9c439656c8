/*
 * Paints a radial gradient centered in the drawn area, and its radius depends on whether
 * collection is complete. The glow factor is read from the State each time a shader is created.
 */
package eu.kanade.presentation.more.settings.screen

import android.graphics.Shader
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RadialGradientShader
import androidx.compose.ui.graphics.ShaderBrush

private class TreasuryInnerBackingBrush(
    private val isComplete: Boolean,
    private val completeGlowRadiusState: State<Float>,
    private val innerBackingColors: List<Color>,
) : ShaderBrush() {
    override fun createShader(size: Size): Shader {
        // 內層圈半徑：未收集完為 1.2 倍，收集完跟隨 completeGlow
        val baseRadius = size.minDimension * 0.4f
        // For a 200×100 area, minDimension is 100, so the base radius is 40. When incomplete the
        // radius is 48. When complete it is 40 times the state value, for example 60 at 1.5.
        val radius = if (isComplete) baseRadius * completeGlowRadiusState.value else baseRadius * 1.2f
        val center = Offset(size.width / 2f, size.height / 2f)
        return RadialGradientShader(
            center = center,
            radius = radius,
            colors = innerBackingColors,
        )
    }
}
