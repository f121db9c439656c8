/*
 * Draws the Treasury's avatar cosmetics from their stored ids. avatarFrameEffect extends the
 * avatar's own modifier chain with a ring border and, for two frames, a glow over it.
 * AvatarFrameDecorations paints a separate canvas for the room around the avatar.
 * NicknameBadgeDecorator stands apart from both and looks its mark up in HOME_BADGE_MARKS. Each
 * frame function runs its own infinite transition, and "none" returns from either one before that
 * transition is started.
 */
package eu.kanade.tachiyomi.ui.home.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.sp
import eu.kanade.presentation.theme.AuroraTheme
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.more.settings.screen.TreasuryCyan
import eu.kanade.presentation.more.settings.screen.TreasuryGold
import eu.kanade.presentation.more.settings.screen.TreasuryViolet
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * The avatar frame the Treasury applied ([equippedId], `user_profile_avatar_frame_style`), drawn on
 * the clipped avatar: a ring in the frame's colours, and for the relic and ascendant frames their
 * pulsing glow ([RelicRadialBrush], [AscendantRadialBrush]). "none" leaves the avatar as it is.
 */
@Composable
internal fun Modifier.avatarFrameEffect(equippedId: String): Modifier {
    // Only "none" removes the frame: any id the branches below do not name still gets the else
    // ring, a violet-to-cyan gradient.
    if (equippedId == "none") return this
    val density = LocalDensity.current
    // The pulse goes from 0.4 to 1 in 1800 ms and back, a 3600 ms cycle, and it runs for every
    // frame, with or without a glow.
    val pulse = rememberInfiniteTransition("avatar_frame_pulse")
        .animateFloat(0.4f, 1f, infiniteRepeatable(tween(1800), RepeatMode.Reverse), "pulse")
    val ring: Brush = remember(equippedId) {
        when (equippedId) {
            "glitch_red" -> Brush.linearGradient(listOf(Color(0xFFFF003C), Color(0xFF8B0000), Color(0xFFFF003C)))
            "neon" -> Brush.linearGradient(listOf(TreasuryCyan, TreasuryCyan))
            "hologram" -> HoloSweepBrush()
            "prismatic" -> RainbowSweepBrush()
            "trinity_orbit" -> Brush.sweepGradient(listOf(TreasuryViolet, TreasuryCyan, TreasuryGold, TreasuryViolet))
            "deep_archive" -> Brush.linearGradient(listOf(Color(0xFF9C7CFF), Color(0xFF3A2A6E)))
            "ascendant" -> Brush.linearGradient(listOf(Color(0xFFFFD36E), TreasuryGold))
            else -> Brush.linearGradient(listOf(TreasuryViolet, TreasuryCyan))
        }
    }
    // The glow brushes get the pulse State itself, not its current value, so this remembered brush
    // is not rebuilt as the pulse moves; density is a key because the brushes take it too.
    val glow: Brush? = remember(equippedId, density) {
        when (equippedId) {
            "deep_archive" -> RelicRadialBrush(density, pulse)
            "ascendant" -> AscendantRadialBrush(density, pulse)
            else -> null
        }
    }
    // The border sits inside this drawWithContent, so drawContent paints the avatar and the ring
    // first, and the glow rect then covers the whole bounds on top of both.
    return this
        .drawWithContent {
            drawContent()
            if (glow != null) drawRect(glow)
        }
        .border(2.dp, ring, CircleShape)
}

/**
 * What a frame adds around the avatar, in the room its inset leaves: a faint ring in the accent
 * colour, and for the trinity orbit three stars (violet, cyan, gold) circling it.
 */
@Composable
internal fun AvatarFrameDecorations(equippedId: String, accentColor: Color) {
    if (equippedId == "none") return
    // Only the trinity orbit adds stars; other ids get just the faint ring. The turn runs from 0
    // to 360 degrees in 8000 ms with linear easing and then restarts, so the stars circle at an
    // even speed.
    val turn = rememberInfiniteTransition("avatar_frame_orbit")
        .animateFloat(0f, 360f, infiniteRepeatable(tween(8000, easing = LinearEasing)), "turn")
    Canvas(Modifier.fillMaxSize().clearAndSetSemantics {}) {
        // The radius is inset by 1 dp so the 1 dp stroke, which is centred on the radius, stays
        // inside the canvas: in a 48 dp canvas the ring sits at 23 dp and its outer edge at 23.5
        // dp.
        val radius = size.minDimension / 2f - 1.dp.toPx()
        drawCircle(accentColor.copy(alpha = 0.35f), radius = radius, style = Stroke(1.dp.toPx()))
        if (equippedId == "trinity_orbit") {
            rotate(turn.value) {
                // The three stars sit 120 degrees apart, at 0, 2π/3 and 4π/3, on the ring's
                // radius, and rotate turns them together about the canvas centre.
                listOf(TreasuryViolet, TreasuryCyan, TreasuryGold).forEachIndexed { index, color ->
                    val angle = index * 2f * PI.toFloat() / 3f
                    drawCircle(
                        color,
                        radius = 2.5f.dp.toPx(),
                        center = center + Offset(cos(angle) * radius, sin(angle) * radius),
                    )
                }
            }
        }
    }
}

/**
 * The nickname ([content]) with the home hub badge the Treasury applied ([badgeStyle],
 * `user_profile_home_badge_style`) beside it: a small accent circle with the badge's mark. "none"
 * or an unknown badge shows the nickname alone.
 */
@Composable
internal fun NicknameBadgeDecorator(badgeStyle: String, modifier: Modifier, content: @Composable () -> Unit) {
    val accent = AuroraTheme.colors.accent
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        content()
        // The nickname is composed before the lookup, so a "none" or unknown key still shows it;
        // returning from the Row skips only the spacer and the badge.
        val mark = HOME_BADGE_MARKS[badgeStyle] ?: return@Row
        Spacer(Modifier.width(6.dp))
        // The clip keeps the 20 percent accent fill round. The semantics hold only HOME_BADGE_TAG,
        // so tests can find the circle and the mark is not read out.
        Box(
            modifier = Modifier
                .size(20.dp)
                .clip(CircleShape)
                .background(accent.copy(alpha = 0.2f))
                .border(1.dp, accent.copy(alpha = 0.45f), CircleShape)
                .clearAndSetSemantics { testTag = HOME_BADGE_TAG },
            contentAlignment = Alignment.Center,
        ) {
            Text(mark, color = accent, fontSize = 11.sp)
        }
    }
}

internal const val HOME_BADGE_TAG = "home_hub_badge"

/** Each home hub badge's mark. */
private val HOME_BADGE_MARKS = mapOf(
    "orbit" to "◎",
    "crown" to "♛",
    "shuriken" to "✴",
    "trinity" to "△",
    "finisher" to "✔",
    "immersion" to "◉",
    "ascendant" to "✧",
)
