/*
 * Linear gradient through prismColors whose start slides right with shimmerState; its coordinates
 * are fixed pixels and ignore the drawn size.
 */
package eu.kanade.tachiyomi.ui.home.components

import android.graphics.Shader
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.ShaderBrush

internal class PrismBrush(
    private val shimmerState: State<Float>,
    private val prismColors: List<Color>,
) : ShaderBrush() {

    override fun createShader(size: Size): Shader {
        // Shimmer 1 gives a band from (120, 0) to (540, 120); past those points the default clamp
        // mode extends the edge colours.
        val shimmerStart = shimmerState.value * 120f
        val shimmerEnd = shimmerStart + 420f
        return LinearGradientShader(
            from = Offset(shimmerStart, 0f),
            to = Offset(shimmerEnd, 120f),
            colors = prismColors,
        )
    }
}
