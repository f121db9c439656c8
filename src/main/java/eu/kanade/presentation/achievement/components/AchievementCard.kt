package eu.kanade.presentation.achievement.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QuestionMark
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.theme.AuroraTheme

/** The badge of a hidden achievement not yet found, at cell size. */
@Composable
fun HiddenAchievementIcon(modifier: Modifier) {
    HiddenBadge(modifier, 40.dp)
}

/** A question mark on a dim disc in place of a hidden achievement's badge. */
@Composable
internal fun HiddenBadge(modifier: Modifier, size: Dp) {
    val colors = AuroraTheme.colors
    // The clip comes before the background, so the fill is cut to the circle.
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(colors.divider),
        contentAlignment = Alignment.Center,
    ) {
        // The padding is a fifth of the size: 8 dp at 40 dp, 11.2 dp at 56 dp.
        Icon(
            imageVector = Icons.Filled.QuestionMark,
            contentDescription = null,
            tint = colors.textSecondary,
            modifier = Modifier.padding(size / 5),
        )
    }
}
