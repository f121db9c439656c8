/*
 * Draws the About screen's logo header and the falling-glyph overlay. AboutEasterEggContent wraps
 * the logo click in an AboutLogoClickAction, which is shared with the easter egg state machine and
 * its phase. GlyphLayers builds the streams for each layer once, from fixed seeds. It then drives
 * every stream's vertical position from the caller's InfiniteTransition and fades all of them
 * through the shared overlayAlpha state.
 */
package eu.kanade.presentation.more.settings.screen.about

import android.os.Build

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import eu.kanade.presentation.more.LogoHeader

import kotlin.math.roundToInt
import kotlin.random.Random

import tachiyomi.data.achievement.handler.AchievementHandler

@Composable
internal fun AboutEasterEggContent(
    achievementHandler: AchievementHandler,
    easterEggMachine: AboutEasterEggStateMachine?,
    easterEggPhase: MutableState<AboutEasterEggPhase>,
    hapticFeedback: PlatformHapticFeedback,
) {
    // The action is remembered against all four inputs, so LogoHeader keeps the same click object
    // across recompositions. A new one is built only when one of those inputs changes.
    val onClick = remember(achievementHandler, easterEggMachine, easterEggPhase, hapticFeedback) {
        AboutLogoClickAction(
            achievementHandler = achievementHandler,
            hapticFeedback = hapticFeedback,
            easterEggMachine = easterEggMachine,
            easterEggPhase = easterEggPhase,
        )
    }
    LogoHeader(onClick)
}

/**
 * Spreads each layer's streams across the box's width and scrolls them down its height. Colors
 * must not be empty, because the color index is taken modulo colors.size and a modulo by zero
 * throws.
 */
@Composable
internal fun BoxWithConstraintsScope.GlyphLayers(
    layers: List<GlyphLayerSpec>,
    colors: List<Color>,
    transition: InfiniteTransition,
    overlayAlpha: State<Float>,
) {
    val density = LocalDensity.current
    // The box limits are converted to pixels once per composition, because both the x and y
    // offsets below are plain pixel values.
    val widthPx = with(density) { maxWidth.toPx() }
    val heightPx = with(density) { maxHeight.toPx() }

    layers.forEachIndexed { layerIndex, layer ->
        // Streams are seeded from their indices so every layer looks the same on each recomposition
        val streams = remember(layerIndex) {
            val list = ArrayList<GlyphStreamSpec>(layer.streamCount)
            for (streamIndex in 0 until layer.streamCount) {
                // The seed depends only on the two indices, so a rebuilt list is identical to the
                // old one. For example, layer 0, stream 2 gives 2*67 + 1*997 = 1131.
                val random = Random(streamIndex * 67 + (layerIndex + 1) * 997)
                // The offset falls in [streamIndex, streamIndex + 0.45), so streams stay in index
                // order across the width with a small random jitter.
                val offset = random.nextFloat() * 0.45f + streamIndex
                val spread = (layer.streamCount - 1).coerceAtLeast(1)
                // Dividing by the spread and clamping maps the offset to 0..1, which is then
                // squeezed into 0.06..0.94. For example, with 5 streams an offset of 2.2 gives 2.2
                // / 4 = 0.55, and 0.55 * 0.88 + 0.06 = 0.544. With a single stream the spread is
                // forced to 1, so x stays below about 0.46.
                val normalizedX = (offset / spread).coerceIn(0f, 1f) * 0.88f + 0.06f
                // The +1 makes the maximum inclusive, since nextInt excludes its upper bound. Each
                // min must not exceed its max, or nextInt throws.
                val durationMs = random.nextInt(layer.minDurationMs, layer.maxDurationMs + 1)
                val delayMs = random.nextInt(0, 1800)
                val glyphCount = random.nextInt(layer.minGlyphCount, layer.maxGlyphCount + 1)
                // Glyphs are joined one per line with no trailing newline. A glyph count of 0
                // yields an empty string.
                val glyphs = buildString {
                    for (glyphIndex in 0 until glyphCount) {
                        // Each glyph is one character picked from indices 0 to 47 of this string.
                        append(
                            "\u754c\u7ae0\u7570\u4e16\u754c\u5922\u5929\u8a9e\u96fb\u96f7\u7ae0\u8a60\u96f6\u523b\u5e7b\u5149\u6249\u9b42\u8aad\u66f8\u591c\u7a7a\u5854\u7db4\u8a18\u9332\u7bb1\u6771\u4eac\u9b54\u5c0e\u9801\u96e8\u7d42\u7109\u30ab\u30bf\u30ab\u30ca\u30b7\u30b9\u30c6\u30e0\u30ce\u30d9\u30eb\u30ed\u30b0"[
                                random.nextInt(0, 48),
                            ],
                        )
                        if (glyphIndex != glyphCount - 1) {
                            append('\n')
                        }
                    }
                }
                val colorIndex = (streamIndex + layerIndex) % colors.size
                val fontSizeSp = random.nextInt(layer.minFontSizeSp, layer.maxFontSizeSp + 1)
                val lineHeightSp = random.nextInt(layer.minLineHeightSp, layer.maxLineHeightSp + 1)
                // This linearly interpolates the stream's opacity between the layer's bounds. For
                // example, with min 0.2, max 0.6 and a draw of 0.5, the result is 0.2 + 0.5 * 0.4
                // = 0.4.
                val alpha = random.nextFloat().coerceIn(0f, 1f) * (layer.maxAlpha - layer.minAlpha) + layer.minAlpha
                list.add(
                    GlyphStreamSpec(
                        normalizedX,
                        durationMs,
                        delayMs,
                        glyphs,
                        colorIndex,
                        fontSizeSp,
                        lineHeightSp,
                        alpha,
                        layer.blurRadiusDp,
                    ),
                )
            }
            list
        }

        // Each stream gets its own child animation of the shared transition, labelled by layer
        // name and index. Running from -0.58 to 1.18 of the height lets a column start above the
        // top edge and leave fully past the bottom. At 1000 px that is -580 px to 1180 px.
        streams.forEachIndexed { streamIndex, stream ->
            val progress by transition.animateFloat(
                initialValue = -0.58f,
                targetValue = 1.18f,
                animationSpec = infiniteRepeatable(tween(stream.durationMs, stream.delayMs, LinearEasing)),
                label = layer.name + "GlyphLoop" + streamIndex,
            )
            val x = stream.normalizedX * widthPx
            val y = progress * heightPx
            // Reading overlayAlpha.value here ties every stream's opacity to that one state, so
            // changing it refades every stream together.
            val color = colors[stream.colorIndex].copy(alpha = overlayAlpha.value * stream.alpha)

            // Modifier.blur only has an effect from Android 12 (API 31), so older devices draw the
            // stream unblurred.
            val blurModifier = if (stream.blurRadiusDp > 0f && Build.VERSION.SDK_INT >= 31) {
                Modifier.blur(stream.blurRadiusDp.dp)
            } else {
                Modifier
            }

            Text(
                text = stream.glyphs,
                modifier = Modifier
                    .offset { IntOffset(x.roundToInt(), y.roundToInt()) }
                    .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                    .then(blurModifier),
                color = color,
                fontSize = stream.fontSizeSp.sp,
                fontWeight = if (layer.name == "foreground") FontWeight.Bold else FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = stream.lineHeightSp.sp,
            )
        }
    }
}
