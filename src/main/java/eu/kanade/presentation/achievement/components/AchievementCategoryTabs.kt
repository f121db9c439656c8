/*
 * Shows a fixed row of five category tabs for filtering achievements, each pairing an
 * AchievementCategory with a localized label. The caller owns the selection: the current category
 * comes in as a parameter and taps are reported through onCategoryChange, so the highlight moves
 * only when the caller passes back a new category.
 */
package eu.kanade.presentation.achievement.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.theme.AuroraTheme
import kotlin.collections.listOf
import tachiyomi.domain.achievement.model.AchievementCategory
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

@Composable
fun AchievementCategoryTabs(
    category: AchievementCategory,
    onCategoryChange: (AchievementCategory) -> Unit,
    modifier: Modifier
) {
    val colors = AuroraTheme.colors
    // The order of this list sets the left-to-right tab order, and BOTH carries the "all" label.
    // Each entry added here narrows every tab, because the width is divided by the list size.
    val tabs = listOf(
        AchievementCategory.BOTH to stringResource(AYMR.strings.achievement_category_all),
        AchievementCategory.ANIME to stringResource(AYMR.strings.achievement_category_anime),
        AchievementCategory.MANGA to stringResource(AYMR.strings.achievement_category_manga),
        AchievementCategory.NOVEL to stringResource(AYMR.strings.achievement_category_novel),
        AchievementCategory.SECRET to stringResource(AYMR.strings.achievement_category_secret)
    )

    // The 8dp padding is applied before the constraints are read, so maxWidth below is the inner
    // width. For example, a 360dp-wide slot leaves 344dp, which gives 68.8dp per tab. The height
    // is fixed at 40dp.
    BoxWithConstraints(
        modifier = modifier
            .padding(horizontal = 8.dp, vertical = 8.dp)
            .height(40.dp)
    ) {
        // Each tab takes an equal share of the available width
        val tabWidth = maxWidth / tabs.size
        Row(modifier = Modifier.fillMaxSize()) {
            tabs.forEach { (tabCategory, title) ->
                val isSelected = tabCategory == category
                // Clip comes before background and clickable, so both the tint and the touch
                // ripple follow the 20dp rounded shape. The selected tab gets the accent color at
                // 20% alpha, and the others stay transparent.
                Box(
                    modifier = Modifier
                        .width(tabWidth)
                        .fillMaxHeight()
                        .clip(RoundedCornerShape(20.dp))
                        .background(if (isSelected) colors.accent.copy(alpha = 0.2f) else Color.Transparent)
                        .clickable { onCategoryChange(tabCategory) },
                    contentAlignment = Alignment.Center
                ) {
                    // maxLines = 1 keeps a long label from wrapping inside its fixed-width tab.
                    // Selected text uses the accent color, and the rest use textSecondary.
                    Text(
                        text = title,
                        color = if (isSelected) colors.accent else colors.textSecondary,
                        style = MaterialTheme.typography.labelLarge,
                        maxLines = 1
                    )
                }
            }
        }
    }
}
