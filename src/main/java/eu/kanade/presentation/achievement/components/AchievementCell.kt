/*
 * Draws one tile of the achievement grid: a bordered glass card holding the badge, a title of up
 * to two lines and a thin progress bar. The caller passes progress as a fraction along with the
 * tier colour, and the tile derives everything else from them. It colours the border, title and
 * bar by whether progress has reached 1, and it hides the names of hidden achievements until then.
 */
package eu.kanade.presentation.achievement.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.theme.AuroraTheme
import tachiyomi.domain.achievement.model.Achievement

/**
 * One grid cell: the badge, the title and a progress bar. A null [achievement] is an empty slot;
 * a hidden locked one shows "???" instead of its title. [progress] 1 means earned.
 */
@Composable
internal fun AchievementCell(
    achievement: Achievement?,
    onClick: () -> Unit,
    progress: Float,
    tierColor: Color,
) {
    val colors = AuroraTheme.colors
    // Earned only at a full fraction: 0.99 still draws the locked badge and the accent-coloured
    // bar.
    val earned = progress >= 1f
    val shape = RoundedCornerShape(16.dp)
    // Order matters: the outer 6 dp is the gap between cells, the 0.8 ratio makes a 100 dp wide
    // tile 125 dp tall, and the inner 8 dp comes after clickable so taps anywhere on the tile
    // count.
    Column(
        modifier = Modifier
            .padding(6.dp)
            .aspectRatio(0.8f)
            .clip(shape)
            .background(colors.glass)
            .border(1.dp, if (earned) tierColor else colors.divider, shape)
            .clickable(enabled = achievement != null, onClick = onClick)
            .padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        // An empty slot keeps its frame and divider border but draws nothing and does not react to
        // taps.
        if (achievement == null) return@Column
        val concealed = achievement.isHidden && !earned
        if (concealed) {
            HiddenAchievementIcon(Modifier)
        } else {
            AchievementIcon(achievement, isUnlocked = earned, modifier = Modifier, size = 40.dp)
        }
        Text(
            text = if (concealed) "???" else achievement.title,
            color = if (earned) colors.textPrimary else colors.textSecondary,
            style = MaterialTheme.typography.labelMedium,
            textAlign = TextAlign.Center,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        LinearProgressIndicator(
            progress = { progress },
            modifier = Modifier.fillMaxWidth().height(4.dp),
            color = if (earned) tierColor else colors.accent,
            trackColor = colors.divider,
        )
    }
}
