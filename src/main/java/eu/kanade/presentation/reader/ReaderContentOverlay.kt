package eu.kanade.presentation.reader

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import kotlin.math.abs

/**
 * Lies over the pages: a negative [brightness] (-100..0) darkens them; [color] (an ARGB int, null
 * for none) tints them, mixed in by [colorBlendMode].
 */
@Composable
fun ReaderContentOverlay(brightness: Int, color: Int?, colorBlendMode: BlendMode?, modifier: Modifier? = null) {
    if (brightness < 0) {
        val alpha = abs(brightness) / 100f
        Canvas((modifier ?: Modifier).fillMaxSize()) { drawRect(Color.Black.copy(alpha = alpha)) }
    }
    if (color != null) {
        Canvas((modifier ?: Modifier).fillMaxSize()) {
            drawRect(Color(color), blendMode = colorBlendMode ?: BlendMode.SrcOver)
        }
    }
}
