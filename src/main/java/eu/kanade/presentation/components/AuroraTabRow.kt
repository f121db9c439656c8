/*
 * Resolves the Aurora tab colour and lays out the chip tab row. As the row and each chip are laid
 * out, they write their pixel sizes into remembered state. When selectedIndex changes, an effect
 * passes those sizes to auroraTabRowScrollToSelected and then updates the remembered previous
 * index through auroraTabRowSyncPrevious. Chips only report taps, and the caller owns the
 * selection.
 */
package eu.kanade.presentation.components

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.presentation.theme.AuroraTheme
import kotlinx.collections.immutable.ImmutableList
import tachiyomi.presentation.core.i18n.stringResource

/** The container colour of the Aurora tab row and the cards beside it. */
fun resolveAuroraTabContainerColor(colors: AuroraColors): Color =
    if (colors.isEInk) colors.surface else colors.surface.copy(alpha = if (colors.isDark) 0.72f else 0.9f)

/** A row of chips, one per tab with its count; the selected one is kept in view when the row scrolls; [showDivider] draws a hairline under it. */
@Composable
fun AuroraTabRow(
    tabs: ImmutableList<TabContent>,
    selectedIndex: Int,
    onTabSelected: (Int) -> Unit,
    isScrollable: Boolean,
    showDivider: Boolean = false,
) {
    val scrollState = rememberScrollState()
    val density = LocalDensity.current
    // Chip widths in pixels, keyed by tab index; they are written as each chip is laid out, so
    // they are empty until the first layout.
    val tabWidths = remember { mutableStateMapOf<Int, Float>() }
    val containerWidthPx = remember { mutableIntStateOf(0) }
    // Holds the first selectedIndex and is updated only through auroraTabRowSyncPrevious, after
    // the scroll step.
    val prevSelectedIndex = remember { mutableIntStateOf(selectedIndex) }
    val dividerColor = AuroraTheme.colors.divider
    // The effect is keyed on selectedIndex alone, so toggling isScrollable or resizing the row
    // does not re-run the scroll; it also runs once on first composition.
    LaunchedEffect(selectedIndex) {
        auroraTabRowScrollToSelected(isScrollable, selectedIndex, scrollState, density, tabWidths, containerWidthPx)
        auroraTabRowSyncPrevious(selectedIndex, prevSelectedIndex)
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged { containerWidthPx.intValue = it.width }
            .then(if (showDivider) Modifier.drawBehind { drawLine(dividerColor, Offset(0f, size.height), Offset(size.width, size.height), 1.dp.toPx()) } else Modifier)
            .then(if (isScrollable) Modifier.horizontalScroll(scrollState) else Modifier)
            .padding(horizontal = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        tabs.forEachIndexed { index, tab ->
            val title = stringResource(tab.titleRes)
            FilterChip(
                selected = index == selectedIndex,
                onClick = { onTabSelected(index) },
                label = { Text(if (tab.numberTitle > 0) "$title (${tab.numberTitle})" else title) },
                shape = RoundedCornerShape(50),
                modifier = Modifier
                    .then(if (isScrollable) Modifier else Modifier.weight(1f))
                    .onSizeChanged { tabWidths[index] = it.width.toFloat() },
            )
        }
    }
}
