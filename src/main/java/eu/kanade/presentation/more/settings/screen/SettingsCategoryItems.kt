/*
 * Draws settings category rows in two styles. AuroraSettingsCategoryHeader wraps an
 * AuroraSettingItem in a padded, clipped card segment whose shape and outer spacing depend on
 * where the row sits in its group. AuroraSettingsCategorySettingItem hands its title, subtitle,
 * icon and click straight to TextPreferenceWidget. Callers must set the first and last flags row
 * by row for stacked headers to join into one card.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.more.AuroraSettingItem
import eu.kanade.presentation.more.resolveAuroraMoreCardContainerColor
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.presentation.theme.AuroraTheme

/**
 * A category row of the Aurora settings root. The rows form one card: the first rounds its top
 * corners, the last its bottom ones.
 */
@Composable
internal fun AuroraSettingsCategoryHeader(
    isFirstInGroup: Boolean,
    isLastInGroup: Boolean,
    onClick: () -> Unit,
    title: String,
    subtitle: String?,
    icon: ImageVector,
) {
    // Only the outer edges get the 20.dp radius. A middle row gets 0.dp everywhere and stays
    // square, and a one-row group (both flags true) rounds all four corners and is padded on both
    // sides.
    val top = if (isFirstInGroup) 20.dp else 0.dp
    val bottom = if (isLastInGroup) 20.dp else 0.dp
    val shape = RoundedCornerShape(topStart = top, topEnd = top, bottomStart = bottom, bottomEnd = bottom)
    // The 8.dp vertical padding is applied before the clip, so it spaces the card from its
    // neighbours and is not painted. Clip comes before background, so the item's drawing is
    // bounded by the same shape.
    androidx.compose.foundation.layout.Box(
        Modifier
            .padding(horizontal = 12.dp)
            .padding(top = if (isFirstInGroup) 8.dp else 0.dp, bottom = if (isLastInGroup) 8.dp else 0.dp)
            .clip(shape)
            .background(resolveAuroraMoreCardContainerColor(AuroraTheme.colors), shape),
    ) {
        AuroraSettingItem(title = title, icon = icon, onClick = onClick, subtitle = subtitle)
    }
}

/** A category row of the classic settings root: icon, title and summary. */
@Composable
internal fun AuroraSettingsCategorySettingItem(
    title: String,
    subtitle: String?,
    icon: ImageVector,
    onClick: () -> Unit,
    isLightRimDarkMode: Boolean,
) {
    TextPreferenceWidget(title = title, subtitle = subtitle, icon = icon, onPreferenceClick = onClick)
}
