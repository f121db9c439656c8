/*
 * Draws a shader-based corrupted terminal behind its content on API 33 and above, and otherwise
 * shows the datamosh background driven by offset. The shader is created once and is redrawn in
 * drawBehind with the current time, intensity, seed and screen density.
 */
package eu.kanade.presentation.components

import android.os.Build
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.platform.LocalDensity

@Composable
fun RiftCorruptTerminal(
    time: Float,
    intensity: Float,
    seed: Float,
    offset: Float,
    modifier: Modifier,
) {
    // remember keeps one shader across recompositions, and below API 33 the value is null, so the
    // shader class is never constructed there.
    val shader = remember { if (Build.VERSION.SDK_INT >= 33) RiftCorruptTerminalShader() else null }

    if (Build.VERSION.SDK_INT >= 33 && shader != null) {
        val density = LocalDensity.current.density
        Box(
            modifier = modifier.drawBehind {
                RiftCorruptTerminalShader.drawShader(
                    shader = shader,
                    time = time,
                    intensity = intensity,
                    seed = seed,
                    density = density,
                    drawScope = this,
                )
            },
        )
    } else {
        RiftDatamoshBackground(
            time = time,
            intensity = offset,
            modifier = modifier,
        )
    }
}
