/*
 * Shader brush that sweeps the HOLO_COLORS list around the centre of the area it fills; it reads
 * no state, so its colours change only with the size.
 */
package eu.kanade.tachiyomi.ui.home.components

import android.graphics.Shader
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.SweepGradientShader

internal class HoloSweepBrush : ShaderBrush() {

    override fun createShader(size: Size): Shader {
        val cx = size.width / 2f
        val cy = size.height / 2f
        val center = Offset(cx, cy)
        return SweepGradientShader(
            center = center,
            colors = HOLO_COLORS,
        )
    }
}
