/*
 * Draws an achievement badge from a drawable looked up by name at runtime. It falls back to a
 * default badge when the name is null or empty, when no drawable has that name, or when the lookup
 * throws. The unlock state drives a spring-animated scale plus a fixed alpha and tint, so locked
 * badges look slightly shrunk, faded and gray. The second overload only forwards an Achievement's
 * badgeIcon to the first.
 */
package eu.kanade.presentation.achievement.components

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.tadami.aurora.R
import eu.kanade.presentation.theme.AuroraTheme
import tachiyomi.domain.achievement.model.Achievement

@Composable
fun AchievementIcon(
    iconName: String?,
    isUnlocked: Boolean,
    modifier: Modifier,
    size: Dp
) {
    val context = LocalContext.current
    val resourceId =
        if (!iconName.isNullOrEmpty()) {
            // Short aliases map to full drawable names, and any other value is used as the
            // drawable name itself. For example, "rank" and "ic_badge_rank" resolve to the same
            // resource.
            val name = when (iconName) {
                "hybrid" -> "ic_badge_hybrid"
                "immersion" -> "ic_badge_immersion"
                "cross" -> "ic_badge_cross"
                "rank" -> "ic_badge_rank"
                "trinity" -> "ic_reward_badge_trinity"
                else -> iconName
            }
            try {
                // getIdentifier returns 0 when this package has no drawable of that name. takeIf
                // turns the 0 into null, so the elvis operator picks the default badge.
                context.resources.getIdentifier(
                    name,
                    "drawable",
                    context.packageName
                ).takeIf { it != 0 } ?: R.drawable.ic_badge_default
            } catch (e: Exception) {
                // An exception during lookup also falls back to the default, so painterResource
                // never receives an id of 0.
                R.drawable.ic_badge_default
            }
        } else {
            // A null or empty iconName skips the lookup entirely.
            R.drawable.ic_badge_default
        }

    val colors = AuroraTheme.colors

    val glowAlpha by animateFloatAsState(
        targetValue = if (isUnlocked) 0.6f else 0f,
        animationSpec = spring(stiffness = Spring.StiffnessLow, dampingRatio = Spring.DampingRatioMediumBouncy),
        label = "glow_alpha"
    )

    // Springs toward 1.0 when unlocked and 0.95 when locked. The low stiffness and medium-bouncy
    // damping make an unlock overshoot past 1.0 briefly before it settles.
    val unlockScale by animateFloatAsState(
        targetValue = if (isUnlocked) 1.0f else 0.95f,
        animationSpec = spring(stiffness = Spring.StiffnessLow, dampingRatio = Spring.DampingRatioMediumBouncy),
        label = "unlock_scale"
    )

    // Size is applied before scale, so the badge keeps its full layout footprint and only the
    // drawing shrinks. For example, a 48dp badge still occupies 48dp but draws at about 45.6dp
    // when locked.
    Box(
        modifier = modifier
            .size(size)
            .scale(1.0f * unlockScale)
            ,
        contentAlignment = Alignment.Center
    ) {
        // Locked badges are tinted flat gray at 40% alpha, which replaces the drawable's colors.
        // Color.Unspecified leaves an unlocked drawable's own colors as they are.
        Icon(
            painter = painterResource(resourceId),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .alpha(if (isUnlocked) 1f else 0.4f),
            tint = if (isUnlocked) Color.Unspecified else Color.Gray
        )
    }
}

/**
 * Passes badgeIcon through the same name lookup and fallback as the overload above.
 */
@Composable
fun AchievementIcon(
    achievement: Achievement,
    isUnlocked: Boolean,
    modifier: Modifier,
    size: Dp
) {
    AchievementIcon(
        iconName = achievement.badgeIcon,
        isUnlocked = isUnlocked,
        modifier = modifier,
        size = size
    )
}
