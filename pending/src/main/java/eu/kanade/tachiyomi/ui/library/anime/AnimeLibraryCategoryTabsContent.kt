/*
 * Renders a horizontally scrolling row of category tabs and paints a selection bar behind them.
 * Each tab is a clickable pill with the category name and an optional count badge. invoke builds
 * an AnimeLibraryTabIndicatorDrawer from the four float states and draws it behind the row. While
 * laying out, each tab writes its bounds into map1 to map4 and its inner coordinates into map5,
 * which the caller shares. When the palette's e-ink profile is monochrome, tabs switch to solid
 * fills and a border in place of the drawn bar.
 */
package eu.kanade.tachiyomi.ui.library.anime

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import eu.kanade.domain.ui.model.EInkProfile
import eu.kanade.presentation.category.getVisualName
import eu.kanade.presentation.theme.AuroraColors
import tachiyomi.domain.category.model.Category
import tachiyomi.presentation.core.util.AppHaptics

class AnimeLibraryCategoryTabsContent(
    val scrollState: ScrollState,
    val state1: State<Float>,
    val state2: State<Float>,
    val state3: State<Float>,
    val colors: AuroraColors,
    val strokeWidth: Float,
    val brush: Brush,
    val state4: State<Float>,
    val borderColor: Color,
    val selectedIndexState: MutableIntState,
    val categories: List<Category>,
    val selectedIndex: Int,
    val countOf: (Category) -> Int?,
    val shape: RoundedCornerShape,
    val onCategoryLongClick: ((Int) -> Unit)?,
    val haptics: AppHaptics,
    val onCategoryClick: (Int) -> Unit,
    val map1: SnapshotStateMap<Int, Float>,
    val map2: SnapshotStateMap<Int, Float>,
    val map3: SnapshotStateMap<Int, Float>,
    val map4: SnapshotStateMap<Int, Float>,
    val map5: MutableMap<Int, LayoutCoordinates>,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The drawer is rebuilt only when one of these keys changes. It reads the State objects
        // rather than their values, so a moving bar only triggers a redraw. Argument order
        // matters: the drawer treats state1 as the bar end, state2 as its start, state3 as its
        // height and state4 as its top.
        val indicator = remember(state1, state2, state3, colors, strokeWidth, brush, state4, borderColor) {
            AnimeLibraryTabIndicatorDrawer(
                colors,
                strokeWidth,
                brush,
                borderColor,
                state1,
                state2,
                state3,
                state4,
            )
        }
        // onSizeChanged comes before horizontalScroll, so selectedIndexState receives the visible
        // width of the row in pixels, not the width of its scrollable content.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .onSizeChanged { selectedIndexState.intValue = it.width }
                .horizontalScroll(scrollState)
                .padding(6.dp)
                .drawBehind(indicator),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Tabs are identified by list position: the click callbacks and every bounds map are
            // keyed by index, not by category id.
            categories.forEachIndexed { index, category ->
                val selected = index == selectedIndex
                val count = countOf(category)
                val eInkProfile = colors.eInkProfile
                val monochrome = eInkProfile == EInkProfile.MONOCHROME

                // Monochrome tabs get a solid fill, accentVariant when selected and white
                // otherwise. Other profiles stay transparent and rely on the drawn bar.
                val tabFillColor = if (monochrome && selected) {
                    colors.accentVariant
                } else if (monochrome) {
                    Color.White
                } else {
                    Color.Transparent
                }
                // In monochrome the badge inverts against the tab fill. Otherwise an unselected
                // badge uses the accent at 56% alpha and a selected one uses the full accent.
                val badgeBackground = if (monochrome && selected) {
                    colors.background
                } else if (monochrome) {
                    colors.accentVariant
                } else if (!selected) {
                    colors.accent.copy(alpha = 0.56f)
                } else {
                    colors.accent
                }
                // A selected monochrome tab sits on accentVariant, so it takes textOnAccent.
                // Unselected tabs outside monochrome are dimmed to textSecondary.
                val labelColor = if (monochrome && selected) {
                    colors.textOnAccent
                } else if (!monochrome && !selected) {
                    colors.textSecondary
                } else {
                    colors.textPrimary
                }
                // In monochrome the digit colour follows the badge's luminance: a badge colour
                // with luminance 0.2 gets white digits and one with 0.8 gets black.
                val pillContent = if (monochrome) {
                    if (badgeBackground.luminance() < 0.5f) Color.White else Color.Black
                } else {
                    colors.textOnAccent
                }

                // Keying by category.id keeps each tab's composition and positioning callbacks
                // attached to the same category when the list is reordered.
                key(category.id) {
                    val bgBrush = if (monochrome) {
                        // A gradient with two identical stops paints a flat fill.
                        Brush.linearGradient(listOf(tabFillColor, tabFillColor))
                    } else {
                        Brush.linearGradient(listOf(Color.Transparent, Color.Transparent))
                    }
                    // Only the selected monochrome tab gets a border, because the indicator drawer
                    // draws nothing in monochrome.
                    val borderMod = if (monochrome && selected) {
                        Modifier.border(1.dp, borderColor, shape)
                    } else {
                        Modifier
                    }
                    // With no long-click handler the lambda stays null, so combinedClickable
                    // registers no long press for the tab.
                    val longClick: (() -> Unit)? = if (onCategoryLongClick != null) {
                        {
                            haptics.longPress()
                            onCategoryLongClick(index)
                        }
                    } else {
                        null
                    }
                    // The first onGloballyPositioned sits before padding, so its bounds cover the
                    // whole pill including padding. The second sits after padding, so map5
                    // receives the coordinates of the content area inside it.
                    Row(
                        modifier = Modifier
                            .clip(shape)
                            .background(bgBrush, shape)
                            .then(borderMod)
                            .combinedClickable(
                                onLongClick = longClick,
                                onClick = {
                                    haptics.tap()
                                    onCategoryClick(index)
                                },
                            )
                            // Tab bounds within the row
                            .onGloballyPositioned { coordinates ->
                                val bounds = coordinates.boundsInParent()
                                // All values are in pixels and are overwritten on every layout
                                // pass for this index.
                                map1[index] = bounds.left
                                map2[index] = bounds.right
                                map3[index] = bounds.top
                                map4[index] = bounds.height
                            }
                            .padding(horizontal = 14.dp, vertical = 9.dp)
                            .onGloballyPositioned { coordinates -> map5[index] = coordinates },
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Names stay on one line and are ellipsized when too long. The selected
                        // tab's name is set in a heavier weight.
                        Text(
                            text = category.getVisualName(),
                            color = labelColor,
                            fontSize = 13.sp,
                            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        // The badge appears only when countOf returns non-null, so a count of zero
                        // still shows "0".
                        if (count != null) {
                            Box(
                                modifier = Modifier
                                    .size(18.dp)
                                    .background(badgeBackground, CircleShape),
                                contentAlignment = Alignment.Center,
                            ) {
                                // Counts above 99 are capped, so 150 shows "99+" while 99 shows as
                                // is, keeping the text inside the 18dp circle.
                                Text(
                                    text = if (count > 99) "99+" else count.toString(),
                                    color = pillContent,
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    maxLines = 1,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
