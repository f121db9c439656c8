/*
 * Shows achievement unlocks as a banner that slides down from the top, with fireworks drawn behind
 * it when any shown achievement's rarity is other than "common". The outer AchievementUnlockBanner
 * owns the list on screen. It fills that list through callbacks it registers on
 * AchievementBannerManager while composed, and the list-taking overload only draws the list. A new
 * list replaces the current one rather than queuing behind it, and clearing the list, by timer or
 * by tap, hides the banner.
 */
package eu.kanade.presentation.achievement.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.geometry.Offset
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.theme.AuroraTheme
import kotlinx.coroutines.delay
import tachiyomi.domain.achievement.model.Achievement
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import eu.kanade.presentation.achievement.components.AchievementPopupSizeTokens as Tokens

/**
 * Shows the unlock banners the achievement handler sends through [AchievementBannerManager]
 * while composed; each banner stays four seconds or until tapped. Rare unlocks get fireworks.
 */
@Composable
fun AchievementUnlockBanner(modifier: Modifier) {
    // These are the achievements now on screen; an empty list means the banner is hidden.
    var shown by remember { mutableStateOf(emptyList<Achievement>()) }
    // Keyed on Unit, so the callbacks are set once when the banner enters composition and cleared
    // when it leaves.
    DisposableEffect(Unit) {
        // Items that are not an Achievement are dropped; a single unlock replaces whatever banner
        // is showing.
        AchievementBannerManager.onShowCallback = { item -> (item as? Achievement)?.let { shown = listOf(it) } }
        AchievementBannerManager.onShowGroupCallback = { items -> shown = items.filterIsInstance<Achievement>() }
        onDispose {
            AchievementBannerManager.onShowCallback = null
            AchievementBannerManager.onShowGroupCallback = null
        }
    }
    // Keyed on the list, so each new banner restarts the four-second timer: one that arrives three
    // seconds into another still stays its full four seconds. Clearing the list by tap also
    // cancels the pending delay.
    LaunchedEffect(shown) {
        if (shown.isNotEmpty()) {
            delay(BANNER_DURATION_MS)
            shown = emptyList()
        }
    }
    // The slide offsets are the banner's own height, negated, so it enters from and leaves through
    // the top edge.
    AnimatedVisibility(
        visible = shown.isNotEmpty(),
        modifier = modifier,
        enter = slideInVertically { -it } + fadeIn(),
        exit = slideOutVertically { -it } + fadeOut(),
    ) {
        Box(contentAlignment = Alignment.Center) {
            // The fireworks come first in the Box so they draw behind the banner, matched to its
            // size.
            if (shown.any { it.rarity != "common" }) FireworksAnimation(Modifier.matchParentSize())
            AchievementUnlockBanner(shown, onClick = { shown = emptyList() })
        }
    }
}

private const val BANNER_DURATION_MS = 4_000L

/** A burst of sparks in the accent colours, flying out from the centre and fading. */
@Composable
fun FireworksAnimation(modifier: Modifier) {
    val colors = AuroraTheme.colors
    // Runs from 0 to 1 over 1.2 seconds, once per entry into composition; every spark's position,
    // size and fade derive from this one value.
    val burst = remember { Animatable(0f) }
    LaunchedEffect(Unit) { burst.animateTo(1f, tween(durationMillis = 1_200)) }
    val palette = listOf(colors.accent, colors.accentVariant, colors.gradientPurple, colors.success)
    Canvas(modifier) {
        val t = burst.value
        // Sparks travel out to half the shorter side: on a 300 by 100 px canvas, that is 25 px at
        // t 0.5.
        val reach = size.minDimension / 2 * t
        repeat(SPARKS) { i ->
            val angle = (2 * PI * i / SPARKS).toFloat()
            // Each spark fades from opaque to clear while its radius shrinks from 4 dp to 2 dp.
            drawCircle(
                color = palette[i % palette.size].copy(alpha = 1f - t),
                radius = 4.dp.toPx() * (1f - t / 2),
                center = center + Offset(cos(angle) * reach, sin(angle) * reach),
            )
        }
    }
}

private const val SPARKS = 16

/** One unlocked achievement with its points, or a group with the count and the points in total. */
@Composable
fun AchievementUnlockBanner(achievements: List<Achievement>, onClick: () -> Unit) {
    // An empty list draws nothing.
    if (achievements.isEmpty()) return
    val colors = AuroraTheme.colors
    // This is null for a group of two or more, which switches the body to the count form.
    val single = achievements.singleOrNull()
    // Only a single achievement can be rare; groups never use the rare sizes.
    val rare = single != null && single.rarity != "common"
    val shape = RoundedCornerShape(Tokens.groupContainerCornerRadius.dp)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Tokens.groupOuterHorizontalPadding.dp, vertical = Tokens.groupOuterVerticalPadding.dp)
            .shadow(Tokens.groupShadowElevation.dp, shape)
            .background(colors.surface, shape)
            .border(Tokens.groupBorderWidth.dp, colors.accent, shape)
            .clickable(onClick = onClick)
            .padding(Tokens.groupContentPadding.dp),
        horizontalArrangement = Arrangement.spacedBy(Tokens.groupRowSpacing.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A group passes a null icon name.
        AchievementIcon(
            iconName = single?.badgeIcon,
            isUnlocked = true,
            modifier = Modifier,
            size = Tokens.groupIconSize.dp,
        )
        Column(verticalArrangement = Arrangement.spacedBy(Tokens.groupSectionSpacing.dp)) {
            Text(
                text = stringResource(AYMR.strings.achievements).uppercase(),
                color = colors.accent,
                fontSize = if (rare) Tokens.unlockLabelRareFontSize else Tokens.unlockLabelNormalFontSize,
                letterSpacing = if (rare) Tokens.unlockLabelRareLetterSpacing else Tokens.unlockLabelNormalLetterSpacing,
            )
            if (single != null) {
                Text(
                    text = single.title,
                    color = colors.textPrimary,
                    fontWeight = FontWeight.Bold,
                    fontSize = if (rare) Tokens.unlockTitleRareFontSize else Tokens.unlockTitleNormalFontSize,
                )
                single.description?.let {
                    Text(it, color = colors.textSecondary, fontSize = Tokens.unlockDescriptionFontSize)
                }
            } else {
                // A group of three shows "× 3".
                Text(
                    text = "× ${achievements.size}",
                    color = colors.textPrimary,
                    fontWeight = FontWeight.Bold,
                    fontSize = Tokens.groupMiddleFontSize,
                )
            }
            // Points are summed, so unlocks worth 10 and 25 show "+35 XP". The font size is the
            // group size for a group, otherwise the rare or normal size.
            Text(
                text = "+${achievements.sumOf { it.points }} XP",
                color = colors.success,
                fontSize = if (single == null) Tokens.groupPointsFontSize else if (rare) Tokens.unlockPointsRareFontSize else Tokens.unlockPointsNormalFontSize,
            )
        }
    }
}
