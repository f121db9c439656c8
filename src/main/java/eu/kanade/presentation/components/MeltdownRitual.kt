/*
 * Canvas overlays for the meltdown, each filling whatever it is placed over. The glitch
 * composables animate an intensity up from 0 and pass it, with a preset, to GlitchCanvas.
 * GlitchCanvas scales the red wash, the scanline darkness and the number of torn blocks by that
 * intensity. The fracture and CRT overlays draw directly, and their randomness is seeded, so the
 * same input draws the same pattern.
 */
package eu.kanade.presentation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlinx.coroutines.delay
import kotlin.random.Random

/** The ritual's glitch: red scanlines and torn blocks that ramp up to full over the black. */
@Composable
fun VoidRitualGlitch(modifier: Modifier? = null) {
    val intensity = remember { Animatable(0f) }
    // Ramps linearly from 0 to 1 over 700 ms, once each time the overlay enters composition.
    LaunchedEffect(Unit) { intensity.animateTo(1f, tween(700, easing = LinearEasing)) }
    GlitchCanvas(intensity.value, MeltdownPresets.Initiation, modifier)
}

/** The reader's escalating glitch after the [swipe]th page turned while the meltdown is armed. */
@Composable
fun MeltdownSwipeGlitch(swipe: Int, modifier: Modifier? = null) {
    val intensity = remember { Animatable(0f) }
    // A new swipe value restarts meltdownSwipeGlitch on the same Animatable, which is not reset
    // here between swipes.
    LaunchedEffect(swipe) { meltdownSwipeGlitch(swipe, intensity) }
    GlitchCanvas(intensity.value, MeltdownPresets.Initiation, modifier)
}

/** Cracks across the page, one more for each page turned (from the third on). */
@Composable
fun MeltdownFractureOverlay(swipe: Int, modifier: Modifier? = null) {
    // Nothing is drawn before the third turn; after that there are swipe - 2 cracks, so swipe 3
    // gives one crack and swipe 5 gives three.
    if (swipe < 3) return
    Canvas((modifier ?: Modifier).fillMaxSize()) {
        // Seeding with swipe keeps the cracks in place across redraws until the next turn. Each
        // crack is six joined segments, and each step moves at most a sixth of the width and
        // height either way.
        val random = Random(swipe)
        repeat(swipe - 2) {
            var point = Offset(random.nextFloat() * size.width, random.nextFloat() * size.height)
            repeat(6) {
                val next = point + Offset((random.nextFloat() - 0.5f) * size.width / 3, (random.nextFloat() - 0.5f) * size.height / 3)
                drawLine(Color.White.copy(alpha = 0.7f), point, next, strokeWidth = 2f)
                point = next
            }
        }
    }
}

/** An old screen over the reader: scanlines and a flicker. */
@Composable
fun MeltdownCrtOverlay(modifier: Modifier? = null) {
    var frame by remember { mutableLongStateOf(0L) }
    LaunchedEffect(Unit) {
        // Ticks every 80 ms until the overlay leaves composition, which cancels the loop; frame is
        // read only while drawing, so each tick redraws the canvas.
        while (true) {
            delay(80)
            frame++
        }
    }
    Canvas((modifier ?: Modifier).fillMaxSize()) {
        drawScanlines(Color.Black.copy(alpha = 0.25f))
        // Every seventh tick, about every 560 ms, draws a faint white flash.
        if (frame % 7 == 0L) drawRect(Color.White.copy(alpha = 0.04f))
    }
}

@Composable
private fun GlitchCanvas(intensity: Float, config: GlitchConfig, modifier: Modifier?) {
    // At an intensity of 0 or less, no Canvas is composed at all.
    if (intensity <= 0f) return
    Canvas((modifier ?: Modifier).fillMaxSize()) {
        if (config.bloodVignette) drawRect(Color.Red.copy(alpha = 0.25f * intensity))
        if (config.scanlines) drawScanlines(Color.Black.copy(alpha = 0.4f * intensity))
        if (config.blockDisplacement) {
            // The seed is the intensity in thousandths, so a steady intensity keeps the same
            // blocks while a moving one reshuffles them. The count is 12 × intensity, so 0.5 gives
            // 6 blocks and 1.0 gives 12.
            val random = Random((intensity * 1000).toInt())
            repeat((12 * intensity).toInt()) {
                val top = random.nextFloat() * size.height
                drawRect(
                    Color.Red.copy(alpha = 0.3f * intensity),
                    topLeft = Offset(random.nextFloat() * size.width / 4, top),
                    size = androidx.compose.ui.geometry.Size(size.width * random.nextFloat(), 4f + 20f * random.nextFloat()),
                )
            }
        }
    }
}

private fun DrawScope.drawScanlines(color: Color) {
    var y = 0f
    // Draws 1 px lines every 4 px from the top, so a canvas 100 px tall gets 25 lines.
    while (y < size.height) {
        drawLine(color, Offset(0f, y), Offset(size.width, y), strokeWidth = 1f)
        y += 4f
    }
}
