/*
 * Renders the nickname with the Treasury effect its NicknameStyle names: StyledNicknameText tags a
 * Box with the effect key and picks one composable. Several effects reuse StaticNicknameText for
 * colour, outline and glow, and add copies, orbiting glyphs or sigils around it. Each animated
 * effect owns an infinite transition and passes its State objects to helper lambdas that are used
 * while drawing, placing or layering. Copies drawn only for looks carry Decoration, so
 * accessibility reads the name once. The suppression lets CipherSigilEffect name
 * LayoutNodeDrawScope, which Compose keeps internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.tachiyomi.ui.home.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.foundation.layout.offset
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import eu.kanade.presentation.more.settings.screen.TreasuryCyan
import eu.kanade.presentation.more.settings.screen.TreasuryGold
import eu.kanade.presentation.more.settings.screen.TreasuryViolet
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.tachiyomi.ui.home.NicknameEffectPreset
import eu.kanade.tachiyomi.ui.home.NicknameStyle
import eu.kanade.tachiyomi.ui.home.resolvePresetColor
import kotlin.math.PI
import kotlin.random.Random

/**
 * The nickname drawn with its style and the Treasury effect it names ([NicknameStyle.effect]):
 * the dispatch of the first commit's NicknameTextDispatchLambda (static text, trinity prism) and
 * NicknameEffectDispatchLambda (the other effects).
 */
@Composable
internal fun StyledNicknameText(text: String, style: NicknameStyle, modifier: Modifier = Modifier) {
    // The tag joins the prefix and the effect key, for example "home_hub_nickname_effect_cipher",
    // so tests can tell which branch ran. The when has a branch for each of the eight presets and
    // no else, so a new preset will not compile until it gets a branch here.
    Box(modifier.testTag(NICKNAME_EFFECT_TAG + style.effect.key)) {
        when (style.effect) {
            NicknameEffectPreset.None -> StaticNicknameText(text, style)
            NicknameEffectPreset.TrinityPrism -> TrinityPrismEffect(text, style)
            NicknameEffectPreset.Cipher -> CipherSigilEffect(text, style, Modifier)
            NicknameEffectPreset.RankSigils -> RankSigilsEffect(text, style, Modifier)
            NicknameEffectPreset.GlitchRuneRed -> GlitchRuneRedEffect(text, style, Modifier)
            NicknameEffectPreset.GlitchRune -> GlitchRuneEffect(text, style, Modifier)
            NicknameEffectPreset.AuroraCrown -> AuroraCrownEffect(text, style, Modifier)
            NicknameEffectPreset.ShadowCrown -> ShadowCrownEffect(text, style, Modifier)
        }
    }
}

/** Font, size and weight of the nickname. */
private fun nicknameTextStyle(style: NicknameStyle) = TextStyle(
    fontFamily = style.font.fontFamily,
    fontSize = style.fontSize.sp,
    fontWeight = FontWeight.Bold,
)

/** A copy drawn only for looks: it adds nothing to what the header's semantics read. */
private val Decoration = Modifier.clearAndSetSemantics {}

/** The nickname in its colour, with its outline (a stroke behind the fill) and glow when they are on. */
@Composable
internal fun StaticNicknameText(text: String, style: NicknameStyle) {
    val color = resolvePresetColor(style.color, style.customColorHex)
    val base = nicknameTextStyle(style)
    Box {
        // The outline is a second copy, drawn first in the background colour so that the fill
        // lands on top of it. Its stroke is doubled because a stroke is centred on the glyph edge
        // and the fill hides the inner half: an outlineWidth of 2 gives a 4 dp stroke with 2 dp
        // showing outside.
        if (style.outline) {
            val strokePx = with(LocalDensity.current) { style.outlineWidth.dp.toPx() }
            Text(
                text = text,
                style = base.copy(drawStyle = Stroke(width = strokePx * 2f)),
                color = AuroraTheme.colors.background,
                modifier = Decoration,
            )
        }
        // The glow is a zero-offset shadow in the nickname's own colour with a 16 px blur, so it
        // spreads evenly; when glow is off, the shadow is null.
        Text(
            text = text,
            style = base.copy(shadow = if (style.glow) Shadow(color, Offset.Zero, 16f) else null),
            color = color,
        )
    }
}

/** The nickname in the shimmering three-colour prism (the Treasury's violet, cyan and gold). */
@Composable
internal fun TrinityPrismEffect(text: String, style: NicknameStyle) {
    // The shimmer runs linearly from -1 to 3 in 3600 ms and restarts. The brush is remembered with
    // no keys and gets the State rather than its value, so it is built only once.
    val shimmer = rememberInfiniteTransition("trinity_prism")
        .animateFloat(-1f, 3f, infiniteRepeatable(tween(3600, easing = LinearEasing)), "shimmer")
    val brush = remember { PrismBrush(shimmer, listOf(TreasuryViolet, TreasuryCyan, TreasuryGold, TreasuryViolet)) }
    Text(text = text, style = nicknameTextStyle(style).copy(brush = brush))
}

/** Cipher sigils orbiting the nickname on a tilted ellipse, behind and in front of it ([NicknameParticleLambda]). */
@Composable
internal fun CipherSigilEffect(text: String, style: NicknameStyle, modifier: Modifier) {
    val angle = rememberInfiniteTransition("cipher")
        .animateFloat(0f, 2f * PI.toFloat(), infiniteRepeatable(tween(9000, easing = LinearEasing)), "orbit")
    val accent = AuroraTheme.colors.accent
    val measurer = rememberTextMeasurer()
    // Each sigil is measured twice, once plain and once with a 12 px accent shadow, giving two
    // lists in CIPHER_SIGILS order. The accent colour is baked into the layouts, so keying on it
    // remeasures them when the theme's accent changes.
    val glyphs = remember(measurer, accent) {
        val sigilStyle = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.Bold)
        CIPHER_SIGILS.map { measurer.measure(it.toString(), sigilStyle.copy(color = accent)) } to
            CIPHER_SIGILS.map {
                measurer.measure(it.toString(), sigilStyle.copy(color = accent, shadow = Shadow(accent, Offset.Zero, 12f)))
            }
    }
    val orbit = remember(glyphs) {
        NicknameParticleLambda(angle, CIPHER_SIGILS, false, CIPHER_SIGILS.size, glyphs.first, glyphs.second)
    }
    // The block never calls drawContent: it hands the whole scope to orbit, so drawing the
    // nickname as well as the sigils is left to orbit.
    Box(modifier.drawWithContent { orbit(this as LayoutNodeDrawScope) }) {
        StaticNicknameText(text, style)
    }
}

/** One orbiting glyph: its glow, then the glyph, centred on ([x], [y]) at [scale] and [alpha]. */
internal fun drawGlyph(
    scope: DrawScope,
    primary: TextLayoutResult,
    secondary: TextLayoutResult,
    x: Float,
    y: Float,
    scale: Float,
    alpha: Float,
) {
    // Scaling about (x, y) grows or shrinks the glyph in place. The glow copy is drawn first, at
    // 60 percent of alpha, so the glyph covers it. Both are centred on the point: a 10 px wide
    // glyph at x = 50 starts at 45.
    scope.scale(scale, Offset(x, y)) {
        drawText(secondary, topLeft = Offset(x - secondary.size.width / 2f, y - secondary.size.height / 2f), alpha = alpha * 0.6f)
        drawText(primary, topLeft = Offset(x - primary.size.width / 2f, y - primary.size.height / 2f), alpha = alpha)
    }
}

/** The nickname between two pulsing rank sigils. */
@Composable
internal fun RankSigilsEffect(text: String, style: NicknameStyle, modifier: Modifier) {
    val pulse = rememberInfiniteTransition("rank_sigils")
        .animateFloat(0.45f, 1f, infiniteRepeatable(tween(1400), RepeatMode.Reverse), "pulse")
    // The sigils take 60 percent of the nickname's size, in gold: 12 sp for a 20 sp name.
    val sigilStyle = nicknameTextStyle(style).copy(fontSize = (style.fontSize * 0.6f).sp, color = TreasuryGold)
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        // The pulse runs from 0.45 to 1 in 1400 ms and back. Reading it inside graphicsLayer
        // changes only the layer's alpha each frame, without recomposing the Row.
        Text(RANK_SIGIL, style = sigilStyle, modifier = Decoration.graphicsLayer { alpha = pulse.value })
        StaticNicknameText(text, style)
        Text(RANK_SIGIL, style = sigilStyle, modifier = Decoration.graphicsLayer { alpha = pulse.value })
    }
}

/** The glitch rune in cyan and magenta, its characters swapped for noise now and then. */
@Composable
internal fun GlitchRuneEffect(text: String, style: NicknameStyle, modifier: Modifier) {
    GlitchNickname(text, style, modifier, red = false)
}

/** The red glitch rune: block-character noise, red split and bars. */
@Composable
internal fun GlitchRuneRedEffect(text: String, style: NicknameStyle, modifier: Modifier) {
    GlitchNickname(text, style, modifier, red = true)
}

/**
 * The glitch cycle ([NicknameGlitchTextLambda]) drives the text, two colour-split copies moved by
 * [NicknameEffectLambda] (0 and 1, or 3 and 4 for red; the text itself by 2 or 5) and the bars
 * drawn over the text ([NicknameAuraLambda] 0).
 */
@Composable
private fun GlitchNickname(text: String, style: NicknameStyle, modifier: Modifier, red: Boolean) {
    val cycle = rememberInfiniteTransition("glitch_rune")
        .animateFloat(0f, 1f, infiniteRepeatable(tween(4200, easing = LinearEasing)), "cycle")
    // The call gives the text to show, whether a glitch is under way, and a value group that the
    // next line splits into intensity, alpha flicker and a colour-alpha pair. The third argument
    // is 0 for the red variant and 1 for the other.
    val (shown, glitching, values) = NicknameGlitchTextLambda(cycle, text, if (red) 0 else 1)()
    val (intensity, alphaFlicker, gradient) = values
    val base = nicknameTextStyle(style)
    // This picks the lambda indexes: the two split copies use first and first + 1 and the main
    // text uses first + 2. That gives 0, 1 and 2 for cyan and magenta, and 3, 4 and 5 for red.
    val first = if (red) 3 else 0
    val splitColors = if (red) listOf(Color(0xFFFF003C), Color(0xFF8B0000)) else listOf(Color(0xFF00E5FF), Color(0xFFFF00E5))
    Box(modifier) {
        // The split copies are composed before the main text, so they sit under it in the Box.
        // Copy 0 takes the pair's first alpha and copy 1 its second. The offset lambda runs at
        // placement, so a shift moves a copy without remeasuring it.
        splitColors.forEachIndexed { index, splitColor ->
            val shift = NicknameEffectLambda(cycle, glitching, intensity, first + index)
            Text(
                text = shown,
                style = base,
                color = splitColor.copy(alpha = if (index == 0) gradient.first else gradient.second),
                modifier = Decoration.offset { shift(this) as IntOffset },
            )
        }
        val shift = NicknameEffectLambda(cycle, glitching, intensity, first + 2)
        val bars = NicknameAuraLambda(glitching, cycle, 0)
        // The main text fades by alphaFlicker. Its drawWithContent hands the scope to bars without
        // calling drawContent itself, so drawing the letters as well as the bars is left to bars.
        Text(
            text = shown,
            style = base,
            color = resolvePresetColor(style.color, style.customColorHex).copy(alpha = alphaFlicker),
            modifier = Modifier.offset { shift(this) as IntOffset }.drawWithContent { bars(this) },
        )
    }
}

/** The nickname in the sliding aurora gradient under a crown, aurora sparks rising through it ([AuroraParticleLambda]). */
@Composable
internal fun AuroraCrownEffect(text: String, style: NicknameStyle, modifier: Modifier) {
    val transition = rememberInfiniteTransition("aurora_crown")
    // Both animations share one transition: offset sweeps from 0 to 1 in 4000 ms and back, while
    // rise climbs from 0 to 1 in 6000 ms and restarts.
    val offset = transition.animateFloat(0f, 1f, infiniteRepeatable(tween(4000, easing = LinearEasing), RepeatMode.Reverse), "offset")
    val rise = transition.animateFloat(0f, 1f, infiniteRepeatable(tween(6000, easing = LinearEasing)), "rise")
    val colors = AuroraTheme.colors
    val brush = remember(colors) { AuroraCrownBrush(offset, listOf(Color(0xFF7FFFD4), colors.accent, colors.gradientPurple, Color(0xFF7FFFD4))) }
    // The fixed seed 7 gives the same six sparks on every launch, and remember keeps them across
    // recompositions. Each spark gets two values in [0, 1), one in [1, 2.5), one in [0, 6) and an
    // integer of 1 or 2, since nextInt(2) returns 0 or 1.
    val particles = remember {
        val random = Random(7)
        List(6) { AuroraParticle(random.nextFloat(), random.nextFloat(), 1f + random.nextFloat() * 1.5f, random.nextFloat() * 6f, 1 + random.nextInt(2)) }
    }
    val sparks = remember(colors) { AuroraParticleLambda(rise, particles, false, colors) }
    // As in the cipher orbit, the block passes the scope to sparks without calling drawContent, so
    // drawing the crown and the text is left to sparks.
    Row(modifier.drawWithContent { sparks(this) }, verticalAlignment = Alignment.CenterVertically) {
        Text(CROWN, style = nicknameTextStyle(style).copy(brush = brush), modifier = Decoration)
        Text(text = text, style = nicknameTextStyle(style).copy(brush = brush))
    }
}

/** The nickname under a dark crown, tilting in and out of its shadow ([NicknameEffectLambda] 6) over a pale halo ([NicknameAuraLambda] 1). */
@Composable
internal fun ShadowCrownEffect(text: String, style: NicknameStyle, modifier: Modifier) {
    val transition = rememberInfiniteTransition("shadow_crown")
    val sway = transition.animateFloat(0f, SHADOW_SWAY, infiniteRepeatable(tween(2600), RepeatMode.Reverse), "sway")
    val halo = transition.animateFloat(0f, 1f, infiniteRepeatable(tween(2600), RepeatMode.Reverse), "halo")
    val layer = NicknameEffectLambda(sway, true, SHADOW_SWAY, 6)
    val glow = NicknameAuraLambda(false, halo, 1)
    val shadow = Color(0xFF4A148C)
    // drawBehind comes before graphicsLayer in the chain, so the halo is drawn outside the layer
    // and is not moved by whatever the layer lambda sets on the crown and the text.
    Row(
        modifier.drawBehind { glow(this) }.graphicsLayer { layer(this) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(CROWN, style = nicknameTextStyle(style), color = shadow, modifier = Decoration)
        // The nickname's shadow uses the crown's dark colour, dropped 4 px with an 18 px blur.
        Text(
            text = text,
            style = nicknameTextStyle(style).copy(shadow = Shadow(shadow, Offset(0f, 4f), 18f)),
            color = resolvePresetColor(style.color, style.customColorHex),
        )
    }
}

internal const val NICKNAME_EFFECT_TAG = "home_hub_nickname_effect_"
private const val CROWN = "♛ "
private const val RANK_SIGIL = "✦"
/**
 * Upper bound of the sway animation, which is also passed to the layer lambda as its third
 * argument.
 */
private const val SHADOW_SWAY = 3f
private val CIPHER_SIGILS = "ᚠᚢᚦᚨᚱᚲᚷᚹ".toList()
