/*
 * Builds a diagonal linear gradient through brushColors that slides sideways with
 * gradientOffsetState, spanning one width across and the full height down.
 */
package eu.kanade.tachiyomi.ui.home.components

import android.graphics.Shader
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.ShaderBrush

internal class AuroraCrownBrush(
    private val gradientOffsetState: State<Float>,
    private val brushColors: List<Color>,
) : ShaderBrush() {

    override fun createShader(size: Size): Shader {
        // Sizes below 1 px are raised to 1 so the endpoints stay apart on an empty area.
        val w = if (size.width < 1f) 1f else size.width
        val h = if (size.height < 1f) 1f else size.height
        val t = gradientOffsetState.value
        // The band is centred at t times the width; e.g. t = 0.5 runs from x 0 to x w.
        return LinearGradientShader(
            from = Offset((t - 0.5f) * w, 0f),
            to = Offset((t + 0.5f) * w, h),
            colors = brushColors,
        )
    }
}
