/*
 * Builds the home header layout editor. It has a scaled canvas where the visible header elements
 * are drawn as boxes that can be tapped to select and dragged to move. It also has rows to switch
 * the greeting and streak on and to choose the streak's style. Positions are held in canvas units
 * inside [HomeHeaderLayoutSpec]. The canvas composable turns them into pixels with one scale
 * factor, and turns drag distances back into canvas units before calling [moved]. Both drawing and
 * moving fall back to the default layout for the same canvas, so an unplaced element starts moving
 * from where it was drawn. The editor keeps no layout of its own; each drag step hands a new spec
 * to the caller.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import eu.kanade.domain.ui.model.HomeHeaderLayoutElement
import eu.kanade.domain.ui.model.HomeHeaderLayoutPointSpec
import eu.kanade.domain.ui.model.HomeHeaderLayoutSpec
import eu.kanade.domain.ui.model.HomeStreakCounterStyle
import eu.kanade.presentation.more.settings.settingsAccentColor
import eu.kanade.presentation.more.settings.settingsSubtitleColor
import eu.kanade.presentation.more.settings.settingsTitleColor
import kotlin.math.roundToInt
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/** Canvas units between the editor's grid lines. */
internal const val HOME_HEADER_EDITOR_GRID_STEP = 12f

/** The header elements shown: avatar and nickname always, greeting and streak when switched on. */
internal fun homeHeaderLayoutEditorVisibleElements(
    showGreeting: Boolean,
    showStreakCounter: Boolean,
): List<HomeHeaderLayoutElement> = HomeHeaderLayoutElement.entries.filter {
    // Filters the enum's entries, so the result keeps the enum's declaration order. Any element
    // other than Greeting and Streak is shown whatever the switches say.
    when (it) {
        HomeHeaderLayoutElement.Greeting -> showGreeting
        HomeHeaderLayoutElement.Streak -> showStreakCounter
        else -> true
    }
}

/**
 * [layout] with [element] moved by ([dx], [dy]) canvas units, kept inside the canvas. An element
 * with no stored position starts from the default layout's.
 */
internal fun HomeHeaderLayoutSpec.moved(element: HomeHeaderLayoutElement, dx: Float, dy: Float): HomeHeaderLayoutSpec {
    // The fallback default is built for this spec's own canvas, which matches the position the
    // canvas composable draws for an unplaced element.
    val start = positions[element] ?: HomeHeaderLayoutSpec.default(canvas).positions.getValue(element)
    // The default pixel size of the element's kind is used for the clamp, so the size never comes
    // from the stored layout.
    val size = defaultHomeHeaderElementPixelSizes().getValue(element)
    // The unclamped target is the start plus the delta. clampHomeHeaderPixelPoint receives the
    // element size and the canvas width and height to keep it inside the canvas.
    val point = clampHomeHeaderPixelPoint(HomeHeaderPixelPoint(start.x + dx, start.y + dy), size, canvas.width, canvas.height)
    // Adding the pair to the map replaces any earlier position of this element and leaves the
    // others as they were. The receiver itself is not changed; a new spec is returned.
    return copy(positions = positions + (element to HomeHeaderLayoutPointSpec(point.x, point.y)))
}

/**
 * The when is an expression over the enum, so it must cover every element. A new element will not
 * compile until it gets a label here.
 */
@Composable
internal fun homeHeaderLayoutElementLabel(element: HomeHeaderLayoutElement): String = stringResource(
    when (element) {
        HomeHeaderLayoutElement.Avatar -> AYMR.strings.home_header_layout_element_avatar
        HomeHeaderLayoutElement.Greeting -> AYMR.strings.home_header_layout_element_greeting
        HomeHeaderLayoutElement.Nickname -> AYMR.strings.home_header_layout_element_nickname
        HomeHeaderLayoutElement.Streak -> AYMR.strings.home_header_layout_element_streak
    },
)

/**
 * The whole row is clickable and flips [checked], so tapping the text does the same as tapping the
 * switch. Neither one stores anything; the caller must.
 */
@Composable
internal fun HomeHeaderLayoutEditorSwitchRow(
    text: String,
    checked: Boolean,
    isAurora: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onCheckedChange(!checked) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge,
            color = if (isAurora) settingsTitleColor() else MaterialTheme.colorScheme.onSurface,
        )
        // The switch passes its new value straight to onCheckedChange, matching the row's own
        // negation of [checked].
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/**
 * Shows one chip per streak style in declaration order and marks the one equal to [selectedStyle].
 * A tap only reports the style; the caller must store it and pass it back for the chip to move.
 */
@Composable
internal fun HomeHeaderLayoutEditorStreakStyleRow(
    selectedStyle: HomeStreakCounterStyle,
    isAurora: Boolean,
    onStyleChange: (HomeStreakCounterStyle) -> Unit,
) {
    Column {
        Text(
            text = stringResource(AYMR.strings.home_header_layout_editor_streak_style_title),
            style = MaterialTheme.typography.bodyLarge,
            color = if (isAurora) settingsTitleColor() else MaterialTheme.colorScheme.onSurface,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            HomeStreakCounterStyle.entries.forEach { style ->
                FilterChip(
                    selected = style == selectedStyle,
                    onClick = { onStyleChange(style) },
                    label = { Text(streakStyleLabel(style)) },
                )
            }
        }
    }
}

/**
 * Shared by the style chips and the canvas's streak box, so both show the same text for a style.
 */
@Composable
private fun streakStyleLabel(style: HomeStreakCounterStyle): String = stringResource(
    when (style) {
        HomeStreakCounterStyle.ClassicBadge -> AYMR.strings.home_hub_streak_style_classic_badge
        HomeStreakCounterStyle.NumberBadgeOnly -> AYMR.strings.home_hub_streak_style_number_badge_only
        HomeStreakCounterStyle.NoBadge -> AYMR.strings.home_hub_streak_style_no_badge
    },
)

/**
 * The header's canvas at the screen's width, with each visible element as a box where [layout]
 * places it. Tapping an element selects it; dragging moves it (clamped to the canvas) and hands
 * the new layout to [onLayoutChange].
 */
@Composable
internal fun HomeHeaderLayoutEditorCanvas(
    layout: HomeHeaderLayoutSpec,
    selected: HomeHeaderLayoutElement,
    showGrid: Boolean,
    showOnlySelectedOverlay: Boolean,
    showGreeting: Boolean,
    showStreakCounter: Boolean,
    streakCounterStyle: HomeStreakCounterStyle,
    headerGreetingAlignRight: Boolean,
    headerNicknameAlignRight: Boolean,
    onSelectElement: (HomeHeaderLayoutElement) -> Unit,
    onLayoutChange: (HomeHeaderLayoutSpec) -> Unit,
) {
    val canvas = layout.canvas
    val accent = settingsAccentColor()
    val gridColor = settingsSubtitleColor().copy(alpha = 0.25f)
    // The drag handler's pointerInput restarts only when the element or the scale changes.
    // rememberUpdatedState lets it still read the newest layout. Without it, every drag step would
    // build on the layout of the composition where the drag began, and the earlier steps would be
    // lost.
    val currentLayout = rememberUpdatedState(layout)
    // The box keeps the canvas's width-to-height ratio, so a single scale taken from the width
    // fits the height as well.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(canvas.width / canvas.height)
            .border(1.dp, gridColor, RoundedCornerShape(8.dp))
            .testTag(HOME_HEADER_EDITOR_CANVAS_TAG),
    ) {
        // Example: a canvas 360 units wide in a box 1080 px wide gives a scale of 3.
        val density = LocalDensity.current
        // Pixels per canvas unit.
        val scale = with(density) { maxWidth.toPx() } / canvas.width
        if (showGrid) {
            Canvas(Modifier.fillMaxSize()) {
                // Lines start one step in from the edge and stop before the far edge, so none is
                // drawn on the border. With step 12 and scale 3 they fall at 36, 72, 108 px and so
                // on.
                val step = HOME_HEADER_EDITOR_GRID_STEP * scale
                var x = step
                while (x < size.width) {
                    drawLine(gridColor, Offset(x, 0f), Offset(x, size.height))
                    x += step
                }
                var y = step
                while (y < size.height) {
                    drawLine(gridColor, Offset(0f, y), Offset(size.width, y))
                    y += step
                }
            }
        }
        // Sizes come from the defaults, the same ones [moved] clamps with, so the drawn box and
        // the clamped box agree.
        val sizes = defaultHomeHeaderElementPixelSizes()
        homeHeaderLayoutEditorVisibleElements(showGreeting, showStreakCounter).forEach { element ->
            val position = layout.positions[element] ?: HomeHeaderLayoutSpec.default(canvas).positions.getValue(element)
            val size = sizes.getValue(element)
            // When only the selected overlay is wanted, the other elements lose their border but
            // are still drawn and still take taps and drags.
            val outlined = !showOnlySelectedOverlay || element == selected
            // Only the greeting and the nickname can be right-aligned; the label of any other
            // element always sits at the start.
            val alignRight = when (element) {
                HomeHeaderLayoutElement.Greeting -> headerGreetingAlignRight
                HomeHeaderLayoutElement.Nickname -> headerNicknameAlignRight
                else -> false
            }
            // Position and size are canvas units times the scale. The offset is rounded to whole
            // pixels, so a tiny drag can leave the box in place while the stored position still
            // changes.
            Box(
                modifier = Modifier
                    .offset { IntOffset((position.x * scale).roundToInt(), (position.y * scale).roundToInt()) }
                    .size(with(density) { (size.width * scale).toDp() }, with(density) { (size.height * scale).toDp() })
                    .then(
                        if (outlined) {
                            Modifier.border(
                                BorderStroke(if (element == selected) 2.dp else 1.dp, if (element == selected) accent else gridColor),
                                RoundedCornerShape(4.dp),
                            )
                        } else {
                            Modifier
                        },
                    )
                    .testTag("$HOME_HEADER_EDITOR_ELEMENT_TAG${element.name}")
                    .clickable { onSelectElement(element) }
                    .pointerInput(element, scale) {
                        // Starting a drag selects the element first, so the box being moved is the
                        // one outlined as selected.
                        detectDragGestures(onDragStart = { onSelectElement(element) }) { change, amount ->
                            change.consume()
                            // Drag amounts are in pixels and are divided by the scale to get
                            // canvas units. For example, 30 px at scale 3 moves the element 10
                            // units. Each step builds on currentLayout, so the caller must feed
                            // the new layout back before the next step continues from it.
                            onLayoutChange(currentLayout.value.moved(element, amount.x / scale, amount.y / scale))
                        }
                    },
                contentAlignment = if (alignRight) Alignment.CenterEnd else Alignment.CenterStart,
            ) {
                Text(
                    text = when (element) {
                        // The streak box shows the chosen style's name instead of the element's
                        // label, so the preview reflects the style picked below.
                        HomeHeaderLayoutElement.Streak -> streakStyleLabel(streakCounterStyle)
                        else -> homeHeaderLayoutElementLabel(element)
                    },
                    style = MaterialTheme.typography.labelSmall,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Test tags. An element's tag is the prefix plus the enum name, for example
 * home_header_editor_element_Avatar.
 */
internal const val HOME_HEADER_EDITOR_CANVAS_TAG = "home_header_editor_canvas"
internal const val HOME_HEADER_EDITOR_ELEMENT_TAG = "home_header_editor_element_"
