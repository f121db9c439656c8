/*
 * Draws one frame of a screen-shatter effect, driven by the animation value `progress`. Each frame
 * paints black, a red glow, a lower ember layer and the screen layer, then an upper ember layer
 * and a white flash. Up to progress 0.16 the screen layer is the intact bitmap with cracks drawn
 * over it. After that it is the shards, shaken and painted through `paintCrumbleShard`.
 * `bitmapState` takes priority over `fallbackBitmap`, and a null result is still passed on to the
 * shard painter.
 */
package eu.kanade.presentation.components

import android.graphics.Bitmap
import android.graphics.Paint
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.nativeCanvas
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

class MeltdownRitualLambda28(
    val shards: List<CrumbleShard>,
    val animatable: Animatable<Float, AnimationVector1D>,
    val fallbackBitmap: Bitmap?,
    val bitmapState: MutableState<Bitmap?>,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope): Unit {
        val progress = animatable.value
        val bitmap = bitmapState.value ?: fallbackBitmap
        val width = drawScope.size.width
        val height = drawScope.size.height
        val nativeCanvas = drawScope.drawContext.canvas.nativeCanvas
        drawScope.drawRect(color = Color.Black)

        // Glow rising from the bottom of the screen
        val glow = smooth01(0.16f, 0.6f, progress)
        // A glow of 0 or less draws nothing in this block.
        if (!(glow <= 0.0f)) {
            val center = Offset(width * 0.5f, height * 0.82f)
            // Rings are drawn from largest to smallest, so the smaller, more opaque ones lie on
            // top. Ring 6 has radius 0.9·height and alpha (1/7)·glow·0.16. Ring 1 has radius
            // 0.15·height and alpha (6/7)·glow·0.16.
            for (ring in 6 downTo 1) {
                drawScope.drawCircle(
                    color = Color(0xFF5A0012),
                    radius = ring / 6.0f * (height * 0.9f),
                    center = center,
                    alpha = (1.0f - ring / 7.0f) * (glow * 0.16f),
                )
            }
            drawScope.drawCircle(
                color = Color(0xFF9A0020),
                radius = height * 0.05f,
                center = center,
                alpha = glow * 0.5f,
            )
        }
        // `drawEmbers` is called with false before the screen layer and with true after it. This
        // places the two calls beneath and above the picture.
        drawEmbers(progress, drawScope, false)

        if (progress <= 0.16f) {
            // Intact screen with cracks spreading over it
            if (bitmap != null) {
                // A new Paint with anti-aliasing and bitmap filtering is created on every frame in
                // which this branch runs.
                nativeCanvas.drawBitmap(bitmap, 0.0f, 0.0f, Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG))
            }
            val crackIn = smooth01(0.0f, 0.16f, progress)
            val crack = (1.0f - smooth01(0.16f, 0.21f, progress)) * crackIn
            // A crack value at or below 0.01 skips drawing every shard outline.
            if (!(crack <= 0.01f)) {
                for (shard in shards) {
                    val dFactor = shard.dFactor
                    val heat = 1.0f - dFactor
                    // Shards with a larger `dFactor` light up later. For example, with crack 0.5
                    // the intensity is 0.8 − dFactor, so dFactor 0.3 gives 0.5 and dFactor 0.9
                    // clamps to 0 and is skipped.
                    val intensity = (1.6f * crack - dFactor).coerceIn(0.0f, 1.0f)
                    if (!(intensity <= 0.0f)) {
                        // Heat lowers the green channel and widens the stroke. With heat 1 and
                        // intensity 0.5, green is 0.59 and the width is 2.
                        drawScope.drawPath(
                            path = shard.path,
                            color = Color(
                                1.0f,
                                (0.47f * heat + 0.12f).coerceIn(0.0f, 1.0f),
                                0.24f,
                                intensity * 0.9f,
                                ColorSpaces.Srgb,
                            ),
                            style = Stroke(width = intensity * 2.0f * heat + 1.0f),
                        )
                    }
                }
            }
        } else {
            // Shaking screen breaking into shards
            val fade = 1.0f - (progress - 0.16f) * 3.5f
            // The fade term is 22 at progress 0.16 and 11.22 at 0.3. From about 0.446 it clamps to
            // 0, leaving only the second term. The sum is scaled by 0.1.
            val shake = ((if (fade < 0.0f) 0.0f else fade) * 22.0f + smooth01(0.0f, 0.16f, progress) * 8.0f) * 0.1f
            val wobble = sin(160.0f * progress) * 0.6f
            val dx = (sin(91.0f * progress + 1.0f) * 0.4f + wobble) * shake
            val dy = cos(143.0f * progress) * shake
            drawScope.translate(dx, dy) {
                // Shards are painted in ascending `dFactor`, so higher values end up on top. The
                // ordering is recomputed on every frame.
                for (index in shards.indices.sortedBy { shards[it].dFactor }) {
                    paintCrumbleShard(this, shards[index], progress, width, height, bitmap)
                }
            }
        }
        drawEmbers(progress, drawScope, true)

        // Flash at the moment the screen breaks
        var flash = 1.0f - abs(progress - 0.16f) / 0.04f
        if (flash < 0.0f) {
            flash = 0.0f
        }
        if (flash > 0.0f) {
            drawScope.drawRect(color = Color(0xFFFFEBF0), alpha = flash * 0.9f)
        }
    }
}
