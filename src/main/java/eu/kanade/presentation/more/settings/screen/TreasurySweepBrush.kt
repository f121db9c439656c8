/*
 * Produces a sweep gradient that cycles through the given colors around the center of whatever
 * size it is drawn into.
 */
package eu.kanade.presentation.more.settings.screen

import android.graphics.Shader
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.SweepGradientShader

/** 以中心為圓心的掃描漸層（尺寸已知時才建立 shader） */
private class TreasurySweepBrush(
    private val sweepColors: List<Color>,
) : ShaderBrush() {
    override fun createShader(size: Size): Shader {
        // For a 300×120 area, the sweep pivots at (150, 60).
        val center = Offset(size.width / 2f, size.height / 2f)
        return SweepGradientShader(
            center = center,
            colors = sweepColors,
        )
    }
}
